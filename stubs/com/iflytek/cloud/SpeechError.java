// Stand-in for the iFlytek speech SDK's error; the cloud recogniser is not rebuilt here.
package com.iflytek.cloud;

public class SpeechError {
    private final int errorCode;
    private final String description;

    public SpeechError(int errorCode, String description) {
        this.errorCode = errorCode;
        this.description = description;
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? description + " (error code:" + errorCode + ")" : description;
    }
}
