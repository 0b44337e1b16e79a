// Stand-in for the LRecyclerView library (jdsjlzx), which no registry serves: a RecyclerView that
// calls its refresh listener when pulled down at its top and its load-more listener at its end.
package jdsjlzx.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import jdsjlzx.interfaces.OnLoadMoreListener;
import jdsjlzx.interfaces.OnRefreshListener;
import jdsjlzx.view.LoadingFooter;

public class LRecyclerView extends RecyclerView {

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mRefreshing;
    private float mLastY = -1;
    private float mPullDistance;

    public LRecyclerView(Context context) {
        super(context);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter instanceof LRecyclerViewAdapter) {
            ((LRecyclerViewAdapter) adapter).setRefreshHeader(new View(getContext()));
        }
        super.setAdapter(adapter);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    /** Ends the refresh started by a pull, so the next pull can start another. */
    public void refreshComplete() {
        mRefreshing = false;
    }

    /**
     * The empty refresh header has no height, so RecyclerView's estimate of the offset never comes
     * to 0: with the first row laid out at the top, the list can't scroll up.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        View first = getChildAt(0);
        if (direction < 0 && first != null && getChildAdapterPosition(first) == 0 && first.getTop() >= getPaddingTop()) {
            return false;
        }
        return super.canScrollVertically(direction);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mPullDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Only the distance dragged down while the list is already at its top counts.
                if (!canScrollVertically(-1)) {
                    mPullDistance = Math.max(0, mPullDistance + dy);
                } else {
                    mPullDistance = 0;
                }
                break;
            case MotionEvent.ACTION_UP:
                float threshold = 60 * getResources().getDisplayMetrics().density;
                if (mPullDistance > threshold && mPullRefreshEnabled && mRefreshListener != null && !mRefreshing) {
                    mRefreshing = true;
                    mRefreshListener.onRefresh();
                }
                mPullDistance = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                mPullDistance = 0;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLoadMoreListener == null || mRefreshing) {
            return;
        }
        Adapter adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() == 0 || canScrollVertically(1)) {
            return;
        }
        // Once the footer says the end is reached there is nothing more to load.
        if (adapter instanceof LRecyclerViewAdapter
                && ((LRecyclerViewAdapter) adapter).getFooterView() instanceof LoadingFooter
                && ((LoadingFooter) ((LRecyclerViewAdapter) adapter).getFooterView()).getState() == LoadingFooter.State.TheEnd) {
            return;
        }
        mLoadMoreListener.onLoadMore();
    }
}
