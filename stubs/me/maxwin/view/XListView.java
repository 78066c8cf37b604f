// Stand-in for me.maxwin.view.XListView (a pull-to-refresh / load-more ListView, not served by any
// registry). The header grows as the list is pulled down at its top; released past its full height
// it refreshes. ListView measures a header of height 0 at full size, so the height that changes is that
// of an inner container, laid out by the header's LinearLayout. A tap on the footer loads more. Header
// and footer are built in code.
package me.maxwin.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView {
    /** Pull distance is divided by this, so the header follows the finger at a slower pace. */
    private static final float OFFSET_RADIO = 1.8f;

    private final LinearLayout header;
    private final LinearLayout headerContainer;
    private final int headerContentHeight;
    private final TextView headerHint;
    private final TextView headerTime;
    private final TextView footer;
    private IXListViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loading;
    private float lastY = -1;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // A fixed 60 dp is used as the header's full height, where the library's XListView
        // measures the height of its header content once it has been laid out.
        headerContentHeight = (int) (60 * density);

        headerContainer = new LinearLayout(context);
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        headerContainer.setGravity(Gravity.CENTER);
        headerHint = new TextView(context);
        headerHint.setTextColor(Color.parseColor("#666666"));
        headerHint.setText("下拉刷新");
        headerTime = new TextView(context);
        headerTime.setTextColor(Color.parseColor("#999999"));
        headerTime.setTextSize(12);
        headerContainer.addView(headerHint);
        headerContainer.addView(headerTime);
        header = new LinearLayout(context);
        header.addView(headerContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);

        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setTextColor(Color.parseColor("#666666"));
        int pad = (int) (12 * density);
        footer.setPadding(0, pad, 0, pad);
        footer.setText("查看更多");
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        LinearLayout footerFrame = new LinearLayout(context);
        footerFrame.addView(footer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addFooterView(footerFrame, null, false);
        footer.setVisibility(GONE);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    /**
     * Here only the flag changes, and a header shown by a refresh still in progress stays until
     * stopRefresh(). The library's XListView also hides its header content when pull refresh is
     * turned off.
     */
    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    /** Shows the footer ("查看更多") that loads the next page when tapped. */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (!enable) {
            loading = false;
            footer.setText("查看更多");
        }
        footer.setVisibility(enable ? VISIBLE : GONE);
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            headerHint.setText("下拉刷新");
            // The header drops to its new height at once, where the library's XListView scrolls it
            // back with an animation.
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        if (loading) {
            loading = false;
            footer.setText("查看更多");
        }
    }

    public void setRefreshTime(String time) {
        headerTime.setText("上次更新时间：" + time);
    }

    /**
     * Loading more starts only on a tap of the footer. The library's XListView also starts it when
     * the list is pulled up past its bottom by enough and then released.
     */
    private void startLoadMore() {
        if (pullLoadEnable && !loading) {
            loading = true;
            footer.setText("正在加载...");
            if (listener != null) {
                listener.onLoadMore();
            }
        }
    }

    private int getHeaderHeight() {
        return headerContainer.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        headerContainer.getLayoutParams().height = Math.max(height, 0);
        headerContainer.requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RADIO));
                    headerHint.setText(getHeaderHeight() > headerContentHeight ? "松开刷新数据" : "下拉刷新");
                    setSelection(0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (!refreshing && getHeaderHeight() > 0) {
                    if (pullRefreshEnable && getHeaderHeight() > headerContentHeight) {
                        refreshing = true;
                        headerHint.setText("正在加载...");
                        setHeaderHeight(headerContentHeight);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
