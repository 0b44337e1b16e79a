/*
 * Wraps every row view from the set adapter in a MenuLayout, whose SwipeMenu is filled by the
 * SwipeMenuCreator when that row view is first made. On a down, the touch code records the row
 * under the finger. Once the finger moves sideways past the touch slop, and more sideways than up
 * or down, the code claims the gesture and scrolls that row by the finger's travel. The touch
 * code, the adapter and the item click listeners share mTouchView and mOpenedView. The creator
 * runs only for newly made row views, so it must be set before rows are built.
 */
package com.zaldevex.literature.swipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * A ListView whose rows slide left under the finger to show a menu built by the
 * SwipeMenuCreator. A row left more than half open opens fully, otherwise it closes; touching
 * another row closes the open one. A tap on a menu item closes the row and is reported with the
 * row's position in the adapter that was set (header views not counted) and the item's index.
 */
public class SwipeMenuListView extends ListView {
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    /**
     * Minimum sideways travel in pixels before a drag counts as a swipe. It is the system's scaled
     * touch slop, so it grows with screen density.
     */
    private final int mTouchSlop;
    /**
     * Finger position at the last down, in this list's coordinates; every later move is measured
     * against it.
     */
    private float mDownX;
    private float mDownY;
    /**
     * The touched row's scroll at the down, so a swipe on an open row continues from where it is.
     * With a 200px menu fully open and the finger moved 50px right, scrollMenu gets 200 + (-50) =
     * 150.
     */
    private int mStartScroll;
    // 正在横向滑动菜单
    private boolean mSwiping;
    // 手指下的行，和菜单已打开的行
    private MenuLayout mTouchView;
    private MenuLayout mOpenedView;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.mOnMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter stays null. Any other adapter is wrapped, so getAdapter no longer returns
        // the adapter passed in; MenuAdapter.getWrappedAdapter gives it back.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A sideways drag that starts on a menu item is taken from the item as well.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Recording the down here means the row and start point are known even when a child,
            // such as a menu button, goes on to take the touch.
            onDown(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isSideways(ev)) {
            // Returning true sends ACTION_CANCEL to the child and routes the rest of the gesture
            // to onTouchEvent, where the swipe starts.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // The first sideways move turns the gesture into a swipe. The list gets a
                // cancelled copy of the event so that its own scrolling and pending click end.
                if (!mSwiping && isSideways(ev)) {
                    mSwiping = true;
                    // 列表不再处理这次触摸：不滚动，也不触发点击
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSwiping) {
                    // The row follows the finger. From a closed row with the finger moved 80px
                    // left, x = 0 + 80 = 80, and scrollMenu clamps x to the menu's width.
                    mTouchView.scrollMenu((int) (mStartScroll + mDownX - ev.getX()));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    // The row snaps on release. With a 200px menu, a scroll of 101 opens it fully
                    // and makes it the opened row; a scroll of 100 closes it.
                    if (mTouchView.getScrollX() > mTouchView.getMenuWidth() / 2) {
                        mTouchView.scrollMenu(mTouchView.getMenuWidth());
                        mOpenedView = mTouchView;
                    } else {
                        mTouchView.scrollMenu(0);
                    }
                    // The release is consumed so that the list does not treat it as a tap.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void onDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mSwiping = false;
        // pointToPosition gives -1 when the finger is not on any row, and getChildAt then returns
        // null for the out-of-range index. Header rows are not MenuLayouts either, so in both
        // cases mTouchView is null and no swipe can start.
        View view = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
        mTouchView = view instanceof MenuLayout ? (MenuLayout) view : null;
        // Touching anywhere other than the open row closes that row at once, without animation.
        if (mOpenedView != null && mOpenedView != mTouchView) {
            mOpenedView.scrollMenu(0);
            mOpenedView = null;
        }
        mStartScroll = mTouchView != null ? mTouchView.getScrollX() : 0;
    }

    private boolean isSideways(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        // With a slop of 16, dx 20 and dy 15 counts as sideways; dx 20 and dy 25 does not.
        return mTouchView != null && dx > mTouchSlop && dx > dy;
    }

    public interface OnMenuItemClickListener {
        /**
         * @param position the row's position in the adapter that was set
         * @param index    the index of the item in the menu
         */
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * One row: the adapter's view filling the width, the menu laid out to its right. The row
     * shows the menu by scrolling its content left by up to the menu's width.
     */
    private class MenuLayout extends ViewGroup {
        /**
         * The adapter's row view. It is swapped out when the wrapped adapter returns a different
         * view for a recycled row.
         */
        private View mContentView;
        private final LinearLayout mMenuView;
        private final SwipeMenu mMenu;
        /**
         * The adapter position last bound by MenuAdapter.getView. Button clicks report this value,
         * so it follows the row through recycling.
         */
        private int mPosition;

        /**
         * The menu's button views are built once, here, and never rebuilt, so a recycled row keeps
         * the buttons it was created with.
         */
        MenuLayout(View contentView, SwipeMenu menu) {
            super(SwipeMenuListView.this.getContext());
            mMenu = menu;
            mMenuView = new LinearLayout(getContext());
            mMenuView.setOrientation(LinearLayout.HORIZONTAL);
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                // Each button takes the pixel width from its SwipeMenuItem and fills the row's
                // height.
                mMenuView.addView(createItemView(items.get(i), i),
                        new LinearLayout.LayoutParams(items.get(i).getWidth(), LayoutParams.MATCH_PARENT));
            }
            addView(mMenuView);
            setContentView(contentView);
        }

        void setContentView(View contentView) {
            if (mContentView != null) {
                removeView(mContentView);
            }
            mContentView = contentView;
            addView(contentView, 0);
        }

        private View createItemView(SwipeMenuItem item, final int index) {
            LinearLayout itemView = new LinearLayout(getContext());
            itemView.setOrientation(LinearLayout.VERTICAL);
            itemView.setGravity(Gravity.CENTER);
            itemView.setBackgroundDrawable(item.getBackground());
            if (item.getIcon() != null) {
                ImageView iconView = new ImageView(getContext());
                iconView.setImageDrawable(item.getIcon());
                itemView.addView(iconView);
            }
            if (!TextUtils.isEmpty(item.getTitle())) {
                TextView titleView = new TextView(getContext());
                titleView.setText(item.getTitle());
                titleView.setTextColor(Color.WHITE);
                titleView.setTextSize(15);
                titleView.setGravity(Gravity.CENTER);
                itemView.addView(titleView);
            }
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row closes at once. If it was the open row, mOpenedView is cleared
                    // before the listener runs, so the listener sees no open row.
                    scrollMenu(0);
                    if (mOpenedView == MenuLayout.this) {
                        mOpenedView = null;
                    }
                    if (mOnMenuItemClickListener != null) {
                        mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index);
                    }
                }
            });
            return itemView;
        }

        int getMenuWidth() {
            // This is the measured width, so it is 0 until the row has been measured, and
            // scrollMenu clamps every scroll to 0 until then.
            return mMenuView.getMeasuredWidth();
        }

        /**
         * Shows x pixels of the menu, between none and all of it.
         */
        void scrollMenu(int x) {
            // With a 200px menu, -30 becomes 0 and 250 becomes 200.
            scrollTo(Math.max(0, Math.min(x, getMenuWidth())), 0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The content takes exactly the width offered and its own height rule. The row takes
            // the content's height, and the menu is measured at its natural width and that same
            // height.
            mContentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, mContentView.getLayoutParams().height));
            int height = mContentView.getMeasuredHeight();
            mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            mContentView.layout(0, 0, width, mContentView.getMeasuredHeight());
            // The content covers the row, and the menu sits just past the row's right edge, off
            // screen until scrollX brings it in. A 1080px row puts a 200px menu at 1080 to 1280.
            mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), mContentView.getMeasuredHeight());
        }
    }

    /**
     * Hands every call to the adapter that was set, and wraps each of its row views in a
     * MenuLayout. Data set observers are registered on that adapter, so its notifyDataSetChanged
     * reaches the list.
     */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuLayout layout;
            if (convertView instanceof MenuLayout) {
                // A recycled row is reset to closed before it is rebound. mOpenedView is dropped
                // if it pointed at this row, since the row now shows another position.
                layout = (MenuLayout) convertView;
                // A reused row starts closed.
                layout.scrollTo(0, 0);
                if (mOpenedView == layout) {
                    mOpenedView = null;
                }
                // The old content view is passed as the convertView; if the adapter returns a
                // different view, that view replaces it in the row.
                View contentView = mAdapter.getView(position, layout.mContentView, parent);
                if (contentView != layout.mContentView) {
                    layout.setContentView(contentView);
                }
            } else {
                // A new row gets a fresh SwipeMenu from the creator. With no creator the menu is
                // empty, has width 0, and the row has nothing to reveal.
                SwipeMenu menu = new SwipeMenu(getContext());
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                layout = new MenuLayout(mAdapter.getView(position, null, parent), menu);
            }
            layout.mPosition = position;
            return layout;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
