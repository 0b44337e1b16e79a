package com.zaldevex.literature.intel;

/**
 * Click on the add-photo cell of the feedback form.
 */
public interface OptionsAddNewOnClickListener {

    void addNewOnClick();
}
