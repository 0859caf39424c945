/*
 * An empty model type with no fields and no methods.
 */
package com.veldabex.corelibs.generic.model;

public class TripDocsModel {
}
