/*
 * Adds header and footer views by wrapping any adapter in a WrapAdapter that maps positions:
 * headers first, then the inner items, then footers. Header and footer view types encode their
 * list index near Integer.MIN_VALUE. onCreateViewHolder decodes the type back into the view to
 * show. The inner adapter's change events reach the list through an observer that shifts positions
 * by the header count. Setting another adapter unregisters the previous wrapper's observer.
 */
package com.zaldevex.literature.uiview;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that takes header and footer views, like ListView. Headers and footers may be
 * added before or after setAdapter; the adapter set is wrapped so its items come between them,
 * and its change notifications are passed on shifted by the header count.
 */
public class XCRecyclerView extends RecyclerView {
    // 头部和尾部的viewType，从这两个值往上数，不与列表本身的viewType冲突
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    /**
     * This is −1073741824, so header types MIN_VALUE + i stay below the footer types for any
     * realistic header count. The inner adapter's own view types must avoid both ranges.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE / 2;

    /**
     * Each header is one View instance, used directly as the itemView of its holder.
     */
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();
    /**
     * null until setAdapter gets a non-null adapter. The add methods only notify when it is set.
     */
    private WrapAdapter mWrapAdapter;

    public XCRecyclerView(Context context) {
        super(context);
    }

    public XCRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XCRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        if (mWrapAdapter != null) {
            // Adding a header shifts every later position by one, so the whole list is refreshed.
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        mFooterViews.add(view);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    public int getFooterViewsCount() {
        return mFooterViews.size();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mWrapAdapter != null) {
            // Detaches the old wrapper from its inner adapter, so that adapter's events no longer
            // move this list.
            mWrapAdapter.release();
        }
        // A null adapter clears the list instead of being wrapped.
        mWrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
    }

    /**
     * Puts the header views before and the footer views after the items of the wrapped adapter.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter mAdapter;
        private final AdapterDataObserver mObserver = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Unlike the range callbacks, a full change needs no position shift.
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // With 2 headers, a change to inner item 0 is reported at list position 2.
                notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeaderViewsCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // RecyclerView only moves one item at a time
                notifyItemMoved(fromPosition + getHeaderViewsCount(), toPosition + getHeaderViewsCount());
            }
        };

        WrapAdapter(Adapter adapter) {
            mAdapter = adapter;
            // Paired with release(), which setAdapter calls before replacing the wrapper.
            mAdapter.registerAdapterDataObserver(mObserver);
        }

        void release() {
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }

        @Override
        public int getItemCount() {
            // The counts are read live, which is why adding a header or footer must notify the
            // adapter.
            return getHeaderViewsCount() + mAdapter.getItemCount() + getFooterViewsCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < getHeaderViewsCount()) {
                // Header i gets type MIN_VALUE + i, which onCreateViewHolder turns back into i.
                return TYPE_HEADER + position;
            }
            int adapterPosition = position - getHeaderViewsCount();
            if (adapterPosition < mAdapter.getItemCount()) {
                return mAdapter.getItemViewType(adapterPosition);
            }
            // With 1 header and 3 inner items, position 5 gives adapterPosition 4, so footer index
            // 1 and type TYPE_FOOTER + 1.
            return TYPE_FOOTER + adapterPosition - mAdapter.getItemCount();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            // Turns a type in a header or footer range back into its index in the matching list.
            if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + getHeaderViewsCount()) {
                view = mHeaderViews.get(viewType - TYPE_HEADER);
            } else if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + getFooterViewsCount()) {
                view = mFooterViews.get(viewType - TYPE_FOOTER);
            } else {
                // Any other type belongs to the inner adapter, so it creates its own holder.
                ViewHolder holder = mAdapter.onCreateViewHolder(parent, viewType);
                spanWidth(holder.itemView);
                return holder;
            }
            spanWidth(view);
            // ViewHolder is abstract, so an empty anonymous subclass wraps the header or footer
            // view.
            return new ViewHolder(view) {
            };
        }

        /** A view inflated without a parent has no layout params; like a ListView row, it spans the list's width. */
        private void spanWidth(View view) {
            if (view.getLayoutParams() == null) {
                // LayoutParams resolves to RecyclerView.LayoutParams here, which is the type the
                // list expects for its children.
                view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Only inner positions are bound. Header and footer views are shown exactly as they
            // were added.
            int adapterPosition = position - getHeaderViewsCount();
            if (adapterPosition >= 0 && adapterPosition < mAdapter.getItemCount()) {
                // Unchecked because mAdapter is raw. The holder was created by mAdapter for this
                // same view type.
                mAdapter.onBindViewHolder(holder, adapterPosition);
            }
        }
    }
}
