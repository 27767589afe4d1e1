/*
 * A single shared instance owns one ImageView, added to the activity's decor view at the left edge
 * and centred vertically. initFloatBall builds the view on the main thread, loads the float logo
 * from the dynamic info, reapplies the remembered visibility and attaches the view.
 * setFloatballVisible records the wanted state even before the view exists, so an earlier call
 * takes effect once initFloatBall runs. onDestroy detaches the view and drops it, so the next
 * initFloatBall makes a new one.
 */
package com.sh.androidptsdk.common.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sh.androidptsdk.utils.PTSdk;

/**
 * The floating ball over the game activity, shown while logged in. Tapping it switches account:
 * the player is logged out and the observer told.
 */
public class FloatBallUtils {
    /**
     * Width and height in raw pixels, not dp.
     */
    private static final int SIZE = 120;
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile FloatBallUtils instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageView floatBall;
    private boolean visible;

    public static FloatBallUtils getInstance() {
        if (instance == null) {
            synchronized (FloatBallUtils.class) {
                if (instance == null) {
                    instance = new FloatBallUtils();
                }
            }
        }
        return instance;
    }

    // May be called from any thread; the ball is made on the main thread, from the dynamic info.
    public void initFloatBall() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The view is reused on later calls, so it never gets a second click listener.
                if (floatBall == null) {
                    floatBall = new ImageView(PTSdk.mContext);
                    floatBall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Logs out first, then hides the ball, and only then tells the
                            // observer of the account switch.
                            PTSdk.getInstance().doLoginOut();
                            setFloatballVisible(false);
                            PTSdk.getInstance().mObserver.OnSwitchAccount();
                        }
                    });
                }
                // Reads the dynamic info, so this must run after PTSdk has it.
                ImageLoader.getInstance().displayImage(PTSdk.getInstance().getDynamicInfo().getFloat_logo(), floatBall,
                        PTSdk.getInstance().getImgOptions("pt_float_ball", "pt_float_ball"));
                setFloatballVisible(visible);
                // Adds the view only when it has no parent, so repeated initFloatBall calls never
                // add it twice.
                onAttachedToWindow();
            }
        });
    }

    public void setFloatballVisible(boolean visible) {
        this.visible = visible;
        if (floatBall != null) {
            floatBall.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void onAttachedToWindow() {
        if (floatBall != null && floatBall.getParent() == null) {
            // PTSdk.mContext must be an Activity for this cast.
            ViewGroup decor = (ViewGroup) ((Activity) PTSdk.mContext).getWindow().getDecorView();
            decor.addView(floatBall, new FrameLayout.LayoutParams(SIZE, SIZE, Gravity.START | Gravity.CENTER_VERTICAL));
        }
    }

    public void onDetachedFromWindow() {
        if (floatBall != null && floatBall.getParent() != null) {
            ((ViewGroup) floatBall.getParent()).removeView(floatBall);
        }
    }

    public void onDestroy() {
        onDetachedFromWindow();
        // The visible flag is kept, so a rebuilt ball comes back in the same state.
        floatBall = null;
    }
}
