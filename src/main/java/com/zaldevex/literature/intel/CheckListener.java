package com.zaldevex.literature.intel;

/**
 * Told how many books are checked whenever a check box in the shelf manager changes.
 */
public interface CheckListener {

    void checkChanged(int selected);
}
