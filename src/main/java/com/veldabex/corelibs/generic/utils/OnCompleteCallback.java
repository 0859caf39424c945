package com.veldabex.corelibs.generic.utils;

/**
 * A {@link ProgressCompleteCallBack} that can also report an error.
 */
public interface OnCompleteCallback  extends ProgressCompleteCallBack {
  void onError(Exception error);
}
