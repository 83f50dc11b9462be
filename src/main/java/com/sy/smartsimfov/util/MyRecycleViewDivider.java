/*
 * Draws a solid horizontal line under every row of a RecyclerView. getItemOffsets reserves
 * mDividerHeight pixels below each item, and onDraw fills that gap across the list's padded width
 * with one colour, for the children attached at that moment.
 */
package com.sy.smartsimfov.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 分割线: 竖直列表画在行下面
 */

public class MyRecycleViewDivider extends RecyclerView.ItemDecoration {
    private final Paint mPaint;
    //分割线高度 px
    private final int mDividerHeight;

    /**
     * Both callers pass LinearLayoutManager.VERTICAL, the only orientation drawn.
     */
    public MyRecycleViewDivider(Context context, int orientation, int dividerColor, int dividerHeight) {
        mDividerHeight = dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    //给每项留出分割线的位置
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom is inset, so the last row also gets a gap and a line under it.
        outRect.set(0, 0, 0, mDividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Item decoration space lies outside the margins, so the strip starts below the
            // child's bottom margin and exactly fills the reserved offset.
            int top = child.getBottom() + lp.bottomMargin;
            c.drawRect(left, top, right, top + mDividerHeight, mPaint);
        }
    }
}
