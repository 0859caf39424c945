package com.veldabex.corelibs.generic.utils.volley;

/**
 * An Interface  to be used as callback for adapter events to Activity.
 */
public interface AdapterActionCallback {
  void onItemClicked(Object item);
  void onItemLongClick(Object item);
}
