package com.zaldevex.literature.listener;

/**
 * View of binding a phone number.
 */
public interface PhoneUpdateView {

    void sendBindPhoneCodeSuc(String msg);

    void sendBindPhoneCodeFul(String msg);

    void Error(String msg);

    void bindUserPhone(String msg);
}
