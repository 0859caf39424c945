/*
 * Wraps an Android action mode for an activity; subclasses supply the ActionMode.Callback methods.
 * show() starts the mode with this object as its callback and keeps the returned mode, and hide()
 * finishes that mode and clears it. The bar type is only stored and returned.
 */
package com.veldabex.corelibs.generic.utils;

import android.app.Activity;
import android.view.ActionMode;
import android.view.Menu;

public abstract class ContextActionBar implements ActionMode.Callback
{
  private final Activity activity;
  private ActionMode actionMode;
  private ActionBarType barType;


  public Menu getActionMenu ()
  {
    return actionMode != null ? actionMode.getMenu () : null;
  }

  public ActionBarType getBarType ()
  {
    return barType;
  }

  public ActionMode getActionMode ()
  {
    return actionMode;
  }

  public void setActionMode (ActionMode actionMode)
  {
    this.actionMode = actionMode;
  }

  public ContextActionBar (Activity activity, ActionBarType type)
  {
    this.activity = activity;
    barType = type;
  }

  public void show ()
  {
    actionMode = activity.startActionMode(this);
  }

  public void hide ()
  {
    if (actionMode != null)
    {
      actionMode.finish();
      // Clearing the field makes a second hide() do nothing and makes getActionMenu() return null
      // until show() runs again.
      actionMode = null;
    }
  }

  public enum ActionBarType
  {
    ANY_ACTION,
    SINGLE_ACTION
  }

}
