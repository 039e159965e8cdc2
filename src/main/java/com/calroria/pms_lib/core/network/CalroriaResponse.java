package com.calroria.pms_lib.core.network;

/**
 * The server's reply envelope: code ("success" or another code), message and data.
 */
public class CalroriaResponse<T> {
    private String code;
    private String message;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
