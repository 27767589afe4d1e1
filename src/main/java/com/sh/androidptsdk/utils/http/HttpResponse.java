/*
 * Holds one HTTP answer's status code and body, both fixed when it is constructed.
 */
package com.sh.androidptsdk.utils.http;

/**
 * An HTTP answer: its status code and its body.
 */
public class HttpResponse {
    private final int responseCode;
    private final byte[] responseBody;

    public HttpResponse(int responseCode, byte[] responseBody) {
        this.responseCode = responseCode;
        // The body array is stored as passed, not copied.
        this.responseBody = responseBody;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public byte[] getResponseBody() {
        return responseBody;
    }
}
