package com.zaldevex.literature.listener;

/**
 * Told whether the user has recharged before (is_first).
 */
public interface FirstPatUserView {

    void getIsTop(int countbuynum);
}
