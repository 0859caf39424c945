package com.veldabex.corelibs.generic.utils.volley;

import java.io.Serializable;

/**
 * An Interface to be used as for alert dialog callbacks.
 */
public interface DialogCallback  extends Serializable {

  void onOk(Object object);
  void onCancel();

}
