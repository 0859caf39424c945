/*
 * Exposes the Urls used by a sync manager.
 */
package com.veldabex.corelibs.core;

public interface ISyncManager {
    Urls getUrls();
}
