/*
 * Draws a divider drawable below each visible RecyclerView child, spanning the list's width
 * between its left and right padding.
 */
package com.veldabex.corelibs.generic.utils.volley;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.veldabex.corelibs.R;

/**
 * Divider Decorator for Recyclerview
 */
public class ItemDecorator extends RecyclerView.ItemDecoration {
  private Drawable mDivider;


  public ItemDecorator(Context context) {
    mDivider = context.getResources().getDrawable(R.drawable.line_divider);
  }

  /**
   * onDrawOver runs after the children are drawn, so the dividers paint on top of the items.
   */
  @Override
  public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
    int left = parent.getPaddingLeft();
    int right = parent.getWidth() - parent.getPaddingRight();

    int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      View child = parent.getChildAt(i);

      RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

      // The divider starts below the child's bottom margin. For example, bottom 200, margin 8 and
      // intrinsic height 2 give bounds from 208 to 210.
      int top = child.getBottom() + params.bottomMargin;
      int bottom = (top + mDivider.getIntrinsicHeight());

      mDivider.setBounds(left, top, right, bottom);
      mDivider.draw(c);
    }
  }
}
