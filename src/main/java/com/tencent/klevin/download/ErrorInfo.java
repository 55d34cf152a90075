package com.tencent.klevin.download;

/**
 * Why a download failed: an HTTP status code, or one of the codes below.
 */
public class ErrorInfo {
    public static final int IO_ERROR = -1;
    public static final int TOO_MANY_REDIRECTS = -2;
    public final int code;
    public final String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "ErrorInfo[" + code + ", " + message + "]";
    }
}
