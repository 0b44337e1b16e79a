/*
 * The balance arrives as a single Balance bean, and both failure callbacks pass a message.
 */
package com.zaldevex.literature.listener;

import com.zaldevex.literature.bean.Balance;

/**
 * View of the balance.
 */
public interface MyBalanceView {

    void getRemainder(Balance balance);

    void netError(String msg);

    void getFailure(String msg);
}
