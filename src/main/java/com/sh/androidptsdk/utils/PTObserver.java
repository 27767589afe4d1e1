package com.sh.androidptsdk.utils;

import com.sh.androidptsdk.common.entity.PTAccountInfo;
import com.sh.androidptsdk.common.entity.PTPayBackInfo;

/**
 * The game's receiver of SDK results, set with PTSdk.PTSetObserver.
 */
public interface PTObserver {

    void OnLoginNotify(PTAccountInfo ptAccountInfo);

    void OnPayNotify(PTPayBackInfo ptPayBackInfo);

    // Raised when the player switches account from the floating ball.
    void OnSwitchAccount();
}
