/*
 * Generic reply holder whose T is fixed by the caller's declared type, so data arrives already
 * typed.
 */
package com.zaldevex.literature.common.http.retrofit;

/**
 * The server's reply envelope: {code, msg, data}.
 */
public class HttpResponse<T> {
    /**
     * No setter, so code is fixed once parsed, while msg and data can still be replaced.
     */
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
