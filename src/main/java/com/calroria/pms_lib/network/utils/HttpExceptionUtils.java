/*
 * Maps a throwable from a request to a fixed user message and wraps both in ResponseThrowable,
 * keeping the original throwable as its cause.
 */
package com.calroria.pms_lib.network.utils;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * Turns a failed request into a message for the user.
 */
public class HttpExceptionUtils {

    public static class ResponseThrowable extends Exception {
        /**
         * This field holds the same text passed to super, so getMessage() and message agree.
         */
        public String message;

        ResponseThrowable(Throwable cause, String message) {
            super(message, cause);
            this.message = message;
        }
    }

    public static ResponseThrowable HandleErrorException(Throwable e) {
        String message;
        if (e instanceof HttpException) {
            // The HTTP status is appended, so a 404 answer yields the server-error text ending in
            // (404).
            message = "服务器错误(" + ((HttpException) e).code() + ")";
        } else if (e instanceof JsonParseException) {
            message = "数据解析错误";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            message = "网络连接失败，请检查网络";
        } else if (e instanceof SocketTimeoutException) {
            message = "网络连接超时";
        } else if (e instanceof IOException) {
            message = "网络异常";
        } else {
            message = "未知错误";
        }
        return new ResponseThrowable(e, message);
    }
}
