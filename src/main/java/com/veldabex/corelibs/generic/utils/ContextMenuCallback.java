/*
 * Declares six no-argument callbacks for actions on a record, supplied by an implementer.
 */
package com.veldabex.corelibs.generic.utils;

public interface ContextMenuCallback
{
  void onDestroyAction();

  void onDeleteRecord();

  void onSetAsFavorite ();

  void onResetFavorite ();

  void onEditRecord ();

  void onPrintRecord ();
}
