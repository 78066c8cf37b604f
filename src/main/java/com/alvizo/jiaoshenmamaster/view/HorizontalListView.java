/*
 * Shows an adapter's views side by side and scrolls them horizontally. Every data change rebuilds
 * all children. onMeasure sums their widths into contentWidth, and onLayout places them edge to
 * edge from the left padding. Scrolling moves the whole view with scrollTo, and scrollToX clamps
 * it to the range contentWidth allows. A down event still reaches the children; the view takes
 * over the gesture only after horizontal movement beyond the touch slop.
 */
package com.alvizo.jiaoshenmamaster.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表：把适配器的每一行从左到右排开，左右拖动滚动
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    private int touchSlop;
    private float lastX;
    private int contentWidth;

    /**
     * Any adapter change rebuilds every child.
     */
    private DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // The old adapter is detached so its later changes no longer rebuild this view.
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mObserver);
        // A new adapter starts scrolled to its first item.
        scrollTo(0, 0);
        fillViews();
    }

    private void fillViews() {
        removeAllViewsInLayout();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // With no convertView passed, views are never recycled: each fill builds a new view
            // for every row.
            View child = mAdapter.getView(i, null, this);
            LayoutParams lp = child.getLayoutParams();
            // Adding in layout skips one layout request per child; a single requestLayout follows
            // the loop.
            addViewInLayout(child, -1, lp != null ? lp : generateDefaultLayoutParams(), true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // Scrolls so the child's left edge meets the left padding, clamped like any scroll.
        scrollToX(getChildAt(position).getLeft() - getPaddingLeft());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        int vPadding = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // Children get an unbounded width, so each takes its natural or fixed width, while
            // their height is limited by this view's spec minus vertical padding.
            child.measure(getChildMeasureSpec(MeasureSpec.UNSPECIFIED, 0, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, vPadding, lp.height));
            width += child.getMeasuredWidth();
            height = Math.max(height, child.getMeasuredHeight());
        }
        // Stored without padding for scrollToX, since the measured width itself may be capped by
        // the parent.
        contentWidth = width;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + vPadding, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
        // The content or view width may have changed, so the current scroll is clamped again.
        scrollToX(getScrollX());
    }

    private void scrollToX(int x) {
        // Content of 900 px in a 480 px view with no padding gives max 420: x = 500 scrolls to
        // 420, and x = -10 scrolls to 0.
        int max = Math.max(0, contentWidth + getPaddingLeft() + getPaddingRight() - getWidth());
        scrollTo(Math.max(0, Math.min(max, x)), 0);
    }

    // 横向拖动超过触摸阈值时由本控件接管，子项仍可点击
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Not intercepting the down lets a child receive it, so taps on items still work.
            lastX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - lastX) > touchSlop) {
            // Once dragging sideways, the parent is asked not to steal the rest of the gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
            lastX = ev.getX();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // A finger moving from x = 300 to 280 scrolls 20 px further right, so the content
            // follows the finger leftwards.
            scrollToX(getScrollX() + (int) (lastX - ev.getX()));
        }
        lastX = ev.getX();
        // lastX is updated on every event, and returning true keeps later events of a drag that
        // started on empty space.
        return true;
    }
}
