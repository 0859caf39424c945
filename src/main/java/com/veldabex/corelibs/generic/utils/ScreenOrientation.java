package com.veldabex.corelibs.generic.utils;

/**
 * Screen orientations that can be selected.
 */
public enum ScreenOrientation {
  /**
   * default orientation.
   */
  AUTO,
  /**
   * portrait layout.
   */
  PORTRAIT,
  /**
   * landscape layout.
   */
  LANDSCAPE
}
