/*
 * Enum with a single value, VERTICAL.
 */
package com.veldabex.busimatemx.Gps;

public enum Orientation {

    VERTICAL;

}
