// Stand-in for the iFlytek speech SDK's init callback; the cloud recogniser is not rebuilt here.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
