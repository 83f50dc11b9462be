/*
 * A custom View that draws a vertical wheel of strings and changes the selection by dragging.
 * mCurrentSelected indexes mData, and mMoveLen is the finger's offset since the last item change.
 * onDraw places and styles each nearby item from these two values, and onTouchEvent updates them.
 * Whenever the offset passes half a row height it swaps in the neighbouring item, which keeps the
 * offset within ±half a row. The listener hears about the selection only when the finger lifts or
 * the gesture is cancelled, never from setData or setSelected.
 */
package com.sy.smartsimfov.view.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择器: 选中项大字居中, 上下相邻项变小变淡; 上下拖动一个行高换一项, 抬手时回调选中项
 */

public class PickerView extends View {
    //可见的行数
    private static final int VISIBLE_ITEMS = 5;
    private List<String> mData = new ArrayList<>();
    private int mCurrentSelected;
    //拖动的偏移(px), 在 ±行高/2 之间
    private float mMoveLen;
    private float mLastDownY;
    private Paint mPaint;
    private float mDensity;
    private onSelectListener mSelectListener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.parseColor("#333333"));
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    public void setData(List<String> data) {
        // Keeps the caller's list itself, so later changes to it show up on the next redraw.
        mData = data == null ? new ArrayList<String>() : data;
        // Starts in the middle of the list, e.g. "12" of 00-23.
        mCurrentSelected = mData.size() / 2;
        mMoveLen = 0;
        invalidate();
    }

    //选中第 index 项 (不回调)
    public void setSelected(int index) {
        if (mData.isEmpty()) {
            return;
        }
        // Clamps out-of-range indexes, e.g. 30 with 24 items selects 23 and -2 selects 0.
        mCurrentSelected = Math.max(0, Math.min(mData.size() - 1, index));
        mMoveLen = 0;
        invalidate();
    }

    /**
     * One item's height: the view's height / 5, or 40dp before layout.
     */
    private float getItemHeight() {
        // The 40dp fallback matches the default height onMeasure asks for, five rows of 40dp.
        return getHeight() > 0 ? getHeight() / (float) VISIBLE_ITEMS : 40 * mDensity;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the 60dp by 200dp default unless the parent fixes the size or caps it
        // lower.
        int w = resolveSize((int) (60 * mDensity), widthMeasureSpec);
        int h = resolveSize((int) (VISIBLE_ITEMS * 40 * mDensity), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData.isEmpty()) {
            return;
        }
        float itemHeight = getItemHeight();
        // Text runs from 60% of a row height at the centre down to 35% two or more rows away.
        float maxSize = itemHeight * 0.6f;
        float minSize = itemHeight * 0.35f;
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // half is 3, so three items are drawn on each side of the centre, one more than fit on
        // screen, so the item sliding in during a drag is already drawn.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = mCurrentSelected - half; i <= mCurrentSelected + half; i++) {
            if (i < 0 || i >= mData.size()) {
                continue;
            }
            // Distance from the middle, in items.
            float d = (i - mCurrentSelected) + mMoveLen / itemHeight;
            // Example: d = 1 gives scale 0.5, so the text size is 0.475 of a row height and alpha
            // is (int)(255 - 175 * 0.5) = 167; at d = 0 it is full size and opaque.
            float scale = Math.min(1f, Math.abs(d) / 2f);
            mPaint.setTextSize(maxSize - (maxSize - minSize) * scale);
            mPaint.setAlpha((int) (255 - (255 - 80) * scale));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // The ascent is negative, so subtracting the mean of ascent and descent moves the
            // baseline so the glyphs sit centred on the row's centre line.
            float baseline = centerY + d * itemHeight - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(mData.get(i), centerX, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty()) {
            // With no data the touch is left to View's default handling and not consumed here.
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastDownY = event.getY();
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Adds only the movement since the previous event, because mLastDownY is moved
                // forward on every MOVE.
                mMoveLen += event.getY() - mLastDownY;
                mLastDownY = event.getY();
                float itemHeight = getItemHeight();
                // Dragging down brings the previous item to the middle, up the next one.
                while (mMoveLen > itemHeight / 2 && mCurrentSelected > 0) {
                    // Example: with 80px rows, an offset of 50 passes 40, so the previous item is
                    // selected and the offset becomes -30, keeping the text under the finger.
                    mCurrentSelected--;
                    mMoveLen -= itemHeight;
                }
                while (mMoveLen < -itemHeight / 2 && mCurrentSelected < mData.size() - 1) {
                    mCurrentSelected++;
                    mMoveLen += itemHeight;
                }
                // No dragging past either end.
                mMoveLen = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, mMoveLen));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 停在当前项并回调
                mMoveLen = 0;
                invalidate();
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // Only a real lift counts as a click, which keeps accessibility click handling
                    // consistent; a cancel does not.
                    performClick();
                }
                if (mSelectListener != null) {
                    // Reported on every lift or cancel, even when the drag ended on the same item.
                    mSelectListener.onSelect(mData.get(mCurrentSelected));
                }
                break;
        }
        // Consuming every event here is what keeps the MOVE and UP events coming to this view
        // after DOWN.
        return true;
    }

    //选中回调
    public interface onSelectListener {
        void onSelect(String text);
    }
}
