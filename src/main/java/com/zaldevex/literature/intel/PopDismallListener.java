package com.zaldevex.literature.intel;

/**
 * Told when the library's filter pop-up closes.
 */
public interface PopDismallListener {

    void OnMyDismiss();
}
