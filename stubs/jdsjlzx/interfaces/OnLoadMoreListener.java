// Stand-in for the LRecyclerView library (jdsjlzx), which no registry serves:
// called by LRecyclerView when the list comes to rest at its end.
package jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
