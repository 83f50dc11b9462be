/*
 * A ListView that slides individual rows sideways with scrollTo to uncover a right-hand view.
 * dispatchTouchEvent sees every touch first. On DOWN it notes the row under the finger and that
 * row's current scroll. Once the finger passes the touch slop, the gesture is fixed as horizontal
 * or vertical. Horizontal moves scroll the row between 0 and mRightViewWidth and are kept from the
 * list, and UP snaps the row fully open or closed. mShownRow holds the row that is open. While it
 * is open, a touch anywhere but its right view closes it and the rest of that gesture is
 * swallowed.
 */
package com.sy.smartsimfov.view.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可左滑显示删除的 ListView. Each row is wider than the list (SwipeAdapter's item_swipe_area);
 * a left swipe scrolls the row by getRightViewWidth() to show its right-hand view.
 */

public class SwipeListView extends ListView {
    //右边删除的宽度 80dp
    private int mRightViewWidth;
    private int mTouchSlop;
    private float mDownX;
    private float mDownY;
    //按下时的行和它当时的 scrollX
    private View mTouchRow;
    private int mStartScroll;
    //null: 还未判断方向; true: 横向; false: 纵向
    private Boolean mHorizontal;
    //当前露出删除的行
    private View mShownRow;
    //这次手势只用于关闭已打开的行
    private boolean mSwallow;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 80dp rounded to whole pixels, e.g. 240px at density 3; this is how far a row can scroll.
        mRightViewWidth = (int) (80 * context.getResources().getDisplayMetrics().density + 0.5f);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getRightViewWidth() {
        // The right view in each row has to be exactly this wide for a full open to uncover
        // exactly that view.
        return mRightViewWidth;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The open row belongs to the old adapter's views, so it is forgotten.
        mShownRow = null;
        super.setAdapter(adapter);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mHorizontal = null;
                mSwallow = false;
                int position = pointToPosition((int) x, (int) y);
                // pointToPosition gives an adapter position, while getChildAt counts only the
                // visible children, hence the offset by the first visible position.
                mTouchRow = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                if (mShownRow != null) {
                    // A touch on the open row's right view goes through (its click);
                    // anywhere else only closes the open row.
                    boolean onRight = mTouchRow == mShownRow && x >= mShownRow.getRight() - mRightViewWidth;
                    if (!onRight) {
                        hideRow(mShownRow);
                        mSwallow = true;
                        // Returning without passing DOWN to the list means it sees no tap or
                        // scroll for this gesture.
                        return true;
                    }
                }
                // A drag that starts on an already open row's right view continues from that row's
                // current offset instead of jumping.
                mStartScroll = mTouchRow == null ? 0 : mTouchRow.getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mSwallow) {
                    return true;
                }
                float dx = x - mDownX;
                float dy = y - mDownY;
                if (mHorizontal == null && (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop)) {
                    // The direction is decided once per gesture; a sideways drag that starts over
                    // no row counts as vertical.
                    mHorizontal = Math.abs(dx) > Math.abs(dy) && mTouchRow != null;
                    if (mHorizontal) {
                        // The list must not take this as a tap or a scroll.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (mHorizontal != null && mHorizontal) {
                    // Example: starting closed, a 100px move to the left (dx = -100) asks for
                    // scroll 100, which is then clamped to 0 to mRightViewWidth.
                    int scroll = (int) (mStartScroll - dx);
                    mTouchRow.scrollTo(Math.max(0, Math.min(mRightViewWidth, scroll)), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwallow) {
                    mSwallow = false;
                    return true;
                }
                if (mHorizontal != null && mHorizontal) {
                    // Settles open past half of the right view, else closed.
                    if (mTouchRow.getScrollX() > mRightViewWidth / 2) {
                        mTouchRow.scrollTo(mRightViewWidth, 0);
                        mShownRow = mTouchRow;
                    } else {
                        hideRow(mTouchRow);
                    }
                    mHorizontal = null;
                    return true;
                }
                // Vertical and undecided gestures, and taps, go to the normal ListView handling.
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void hideRow(View row) {
        // Called for a swiped row that was never recorded as open; then only its scroll is reset.
        row.scrollTo(0, 0);
        if (row == mShownRow) {
            mShownRow = null;
        }
    }
}
