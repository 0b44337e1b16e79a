// Stand-in for the LRecyclerView library (jdsjlzx), which no registry serves:
// item clicks forwarded by LRecyclerViewAdapter; position counts the wrapped adapter's items only.
package jdsjlzx.interfaces;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
