package com.zaldevex.literature.models.intel;

/**
 * Handed by FindNewAdapter to the task rows of the discover page (FindNewTaskAdapter).
 */
public interface RecyclerItemFindNewTaskClickListener {
}
