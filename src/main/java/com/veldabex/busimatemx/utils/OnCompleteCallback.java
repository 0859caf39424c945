/*
 * Extends ProgressCompleteCallBack with an onError handler that receives the failing Exception.
 */
package com.veldabex.busimatemx.utils;

import com.veldabex.corelibs.generic.utils.ProgressCompleteCallBack;

public interface OnCompleteCallback extends ProgressCompleteCallBack {

    void onError(Exception e);
}
