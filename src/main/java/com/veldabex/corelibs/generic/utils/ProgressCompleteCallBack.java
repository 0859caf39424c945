package com.veldabex.corelibs.generic.utils;

import java.io.Serializable;

public interface ProgressCompleteCallBack extends Serializable {

    /**
     * Called when the operation completes.
     */
    void onComplete();
}
