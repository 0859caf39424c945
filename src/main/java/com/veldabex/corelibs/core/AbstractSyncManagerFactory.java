/*
 * Gives access to the sync manager, the download manager and the Urls set through one shared
 * factory. The concrete SyncManagerFactory is loaded by class name on first use and cached in a
 * static field, under a lock on the application instance. If loading fails, an error is shown and
 * null is returned, and the next call tries again.
 */
package com.veldabex.corelibs.core;

import com.veldabex.corelibs.app.AppController;
import com.veldabex.corelibs.generic.utils.ErrorMsg;

public abstract class AbstractSyncManagerFactory {
    public abstract ISyncManager getSyncManager();

    public abstract com.veldabex.corelibs.generic.utils.volley.Urls getUrls();

    static AbstractSyncManagerFactory factory;

    public abstract IDownloadManager getDownloadManager();


    public static AbstractSyncManagerFactory getFactory() {
        synchronized (AppController.getInstance()) {
            if (factory == null) {
                try {
                    // Reflection needs the named class to have an accessible no-argument
                    // constructor.
                    factory = (AbstractSyncManagerFactory) Class.forName("com.veldabex.corelibs.core.SyncManagerFactory").newInstance();
                } catch (Exception e) {
                    ErrorMsg.showError(AppController.getInstance(), "Internal Error. Could not load SyncManager", e, "init");
                }
            }
        }
        return factory;
    }
}
