// Stand-in for the iFlytek speech SDK's error codes; the cloud recogniser is not rebuilt here.
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    // Nothing was heard while listening.
    public static final int MSP_ERROR_NO_DATA = 10118;
}
