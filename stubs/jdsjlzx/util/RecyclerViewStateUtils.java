// Stand-in for the LRecyclerView library (jdsjlzx), which no registry serves: sets and reads the
// LoadingFooter state of a list whose adapter is an LRecyclerViewAdapter.
package jdsjlzx.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import jdsjlzx.recyclerview.LRecyclerViewAdapter;
import jdsjlzx.view.LoadingFooter;

public class RecyclerViewStateUtils {

    /**
     * Shows state in the list's footer. A list holding fewer items than pageSize fits on one page
     * and gets no footer. In NetWorkError a click on the footer calls errorListener.
     */
    public static void setFooterViewState(Activity instance, RecyclerView recyclerView, int pageSize, LoadingFooter.State state, View.OnClickListener errorListener) {
        if (instance == null || instance.isFinishing()) {
            return;
        }
        if (!(recyclerView.getAdapter() instanceof LRecyclerViewAdapter)) {
            return;
        }
        LRecyclerViewAdapter adapter = (LRecyclerViewAdapter) recyclerView.getAdapter();
        if (adapter.getInnerAdapter().getItemCount() < pageSize) {
            return;
        }
        LoadingFooter footer = footerOf(adapter, instance);
        footer.setState(state);
        footer.setOnClickListener(state == LoadingFooter.State.NetWorkError ? errorListener : null);
    }

    public static void setFooterViewState(RecyclerView recyclerView, LoadingFooter.State state) {
        if (!(recyclerView.getAdapter() instanceof LRecyclerViewAdapter)) {
            return;
        }
        footerOf((LRecyclerViewAdapter) recyclerView.getAdapter(), recyclerView.getContext()).setState(state);
    }

    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        if (recyclerView.getAdapter() instanceof LRecyclerViewAdapter
                && ((LRecyclerViewAdapter) recyclerView.getAdapter()).getFooterView() instanceof LoadingFooter) {
            return ((LoadingFooter) ((LRecyclerViewAdapter) recyclerView.getAdapter()).getFooterView()).getState();
        }
        return LoadingFooter.State.Normal;
    }

    private static LoadingFooter footerOf(LRecyclerViewAdapter adapter, Context context) {
        if (adapter.getFooterView() instanceof LoadingFooter) {
            return (LoadingFooter) adapter.getFooterView();
        }
        LoadingFooter footer = new LoadingFooter(context);
        adapter.addFooterView(footer);
        return footer;
    }
}
