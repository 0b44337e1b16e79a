/*
 * Unchecked error carrying a server result code; the message-only constructor leaves the code at
 * 0, which DialogObserver also reports for non-API failures.
 */
package com.zaldevex.literature.common.http.retrofit;

public class ApiException extends RuntimeException {
    private int mResultCode;

    public ApiException(String detailMessage) {
        super(detailMessage);
    }

    public ApiException(int resultCode, String detailMessage) {
        this(detailMessage);
        this.mResultCode = resultCode;
    }

    public int getCode() {
        return mResultCode;
    }
}
