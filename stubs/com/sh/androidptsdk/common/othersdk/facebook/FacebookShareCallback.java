// Stand-in for the SDK's Facebook share callback; Facebook is not reachable here.
package com.sh.androidptsdk.common.othersdk.facebook;

public interface FacebookShareCallback {
    void onError(String msg);
}
