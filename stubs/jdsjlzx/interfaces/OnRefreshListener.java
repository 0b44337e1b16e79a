// Stand-in for the LRecyclerView library (jdsjlzx), which no registry serves:
// called by LRecyclerView when the list is pulled down from its top.
package jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
