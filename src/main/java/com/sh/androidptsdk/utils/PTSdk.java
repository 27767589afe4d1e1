/*
 * Holds the SDK's process-wide state in one lazily created instance and fronts login, payment,
 * analytics and dialog display for the host game. Initialization has to run first, from an
 * Activity: it stores the static context, game and market ids, sub channel and storage directory
 * that later calls read, and it creates the Firebase and billing helpers that the report and
 * payment paths use. Login screens are dialog fragments shown and removed by tag, and account
 * state set by setPTAccountInfo drives isLoginSucc and the float ball. doPayVersion posts an order
 * and then opens a web page or starts Google billing, reporting results to the single registered
 * PTObserver.
 */
package com.sh.androidptsdk.utils;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.facebook.CallbackManager;
import com.syvono.ms.BuildConfig;
import com.sh.androidptsdk.common.entity.DynamicInfo;
import com.sh.androidptsdk.common.entity.PTAccountInfo;
import com.sh.androidptsdk.common.entity.PTPayBackInfo;
import com.sh.androidptsdk.common.entity.PTPayInfo;
import com.sh.androidptsdk.common.entity.PTRequestPayInfo;
import com.sh.androidptsdk.common.othersdk.AppsflyerUtils;
import com.sh.androidptsdk.common.othersdk.FirebaseReportUtils;
import com.sh.androidptsdk.common.othersdk.Kakao.KaKaoLoginHelper;
import com.sh.androidptsdk.common.othersdk.facebook.FacebookSdk;
import com.sh.androidptsdk.common.othersdk.facebook.FacebookShareCallback;
import com.sh.androidptsdk.common.othersdk.googlepay.GoogleLoginHelper;
import com.sh.androidptsdk.common.othersdk.googlepay.GooglePayHelper;
import com.sh.androidptsdk.common.othersdk.line.LineLoginHelper;
import com.sh.androidptsdk.common.othersdk.naverLogin.NaverLoginHelper;
import com.sh.androidptsdk.common.permissiongen.PermissionGen;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.sh.androidptsdk.common.util.FloatBallUtils;
import com.sh.androidptsdk.common.util.HttpUtils;
import com.sh.androidptsdk.common.util.SharedPreferencesUtils;
import com.sh.androidptsdk.fragment.PTLoadingAnimFragment;
import com.sh.androidptsdk.fragment.PTLoginFragment;
import com.sh.androidptsdk.fragment.PTWebViewFragment;
import com.sh.androidptsdk.utils.http.HttpResponse;

import java.io.File;
import java.util.HashMap;

public class PTSdk {


    //0、1 为调试环境
    private int ptSdkEnv = 2;
    private int mOrientation = 0;
    /**
     * Null until PTSetObserver runs; every payment result checks it first, so results are dropped
     * without error while no observer is set.
     */
    public PTObserver mObserver = null;
    private String mGameId = "";
    private String mMarket_id = "";
    /**
     * Read from the asset file agent.txt during Initialization and stays 0 before that.
     */
    private int msub_channel;
    /**
     * Null means logged out: doLoginOut clears it, isLoginSucc tests it, and doPayVersion refuses
     * to build an order while it is null.
     */
    private PTAccountInfo mPTAccountInfo = null;
    /**
     * Default path used until Initialization replaces it with the result of getDir;
     * initImageLoader builds its disk cache under whichever value is set at that moment.
     */
    public  String mPthySdcardDir = "/mnt/sdcard/pthy";
    private boolean isInitSdk;
    /**
     * Shared static context that several methods cast to Activity (requestPermiss, doLogin, the
     * billing helper, the payment web view), so Initialization must be given an Activity for those
     * paths to work.
     */
    public static Context mContext = null;
    /**
     * Volatile so the double-checked locking in getInstance sees a fully constructed object from
     * other threads.
     */
    private static volatile PTSdk instance;
    /**
     * Set through setDynamicInfo, which also starts float ball setup.
     */
    private DynamicInfo dynamicInfo;
    /**
     * Auto-login guard: doLogin clears it before showing the loading fragment and loginSuccess
     * sets it back to true, so repeated doLogin calls before a successful login show that fragment
     * once.
     */
    private boolean shouldLoign = true;

    /**
     * Both helpers are created only in Initialization; registerRePort, uploadData and the billing
     * branch of doPayVersion need it to have completed.
     */
    private FirebaseReportUtils firebaseReportUtils;
    private GooglePayHelper googlePayHelper;


    public boolean isShouldLoign() {
        return shouldLoign;
    }

    public void setShouldLoign(boolean shouldLoign) {
        this.shouldLoign = shouldLoign;
    }

    /**
     * The outer check skips locking once the instance exists; the inner check stops two threads
     * that both saw null from each creating an instance.
     */
    public static PTSdk getInstance() {
        if (instance == null) {
            synchronized (PTSdk.class) {
                if (instance == null) {
                    instance = new PTSdk();
                }
            }
        }
        return instance;
    }

    /**
     * Gives the singleton its game id, market id, sub channel, orientation and storage directory,
     * then starts the SDKs. Those SDKs are AppsFlyer, only when its manifest key is present,
     * Facebook, Firebase, Google sign-in and Google billing. Any exception from these steps is
     * logged, the SDK is marked not initialized and the method returns false.
     */
    public boolean Initialization(Context context, String gameid, String market_id, int mOrientation) {
        // All steps sit in one try, so any failure, including a failed Activity cast, returns
        // false instead of throwing to the game.
        try {
            // Stored first because requestPermiss and the later fragment and payment calls read
            // the static field, not the parameter.
            PTSdk.mContext = context;
            //设置初始化
            PTSdk.getInstance().setInitSdk(true);

            PTSdk.getInstance().mGameId = gameid;
            PTSdk.getInstance().mMarket_id = market_id;

            // The sub channel number comes from the bundled asset agent.txt, not from the caller.
            int sub_channel = CommonUtils.ReadAssets(context, "agent.txt");
            PTSdk.getInstance().msub_channel = sub_channel;

            PTSdk.getInstance().setOrientation(mOrientation);
            //第一次进入上报事件
            CheckFirstEnter(PTSdk.mContext);
            //申请权限
            requestPermiss();

            //缓存目录 按包名区分 .pthy/包名
            String dir = getDir(context);
            // Must precede initImageLoader, which derives its imgCache folder from
            // getPthySdcardDir.
            PTSdk.getInstance().setPthySdcardDir(dir);
            //初始化图片加载
            initImageLoader(context);

            //获取appsflyer key
            String AF_DEVKEY = CommonUtils.getManifestMeta(context, "AppsFlyerDevKey");
            PTLogUtils.d("AF_DEVKEY = " + AF_DEVKEY);
            // AppsFlyer tracking and conversion start only when the manifest holds a nonempty dev
            // key; later AppsflyerUtils calls run either way.
            if (!TextUtils.isEmpty(AF_DEVKEY)) {
                //初始化appsflyer
                AppsflyerUtils.getInstance().startTracking(context, AF_DEVKEY);
                AppsflyerUtils.getInstance().conversion(context);
            }

            //初始化facebook
            if (!TextUtils.isEmpty(CommonUtils.getManifestMeta(context, "FacebookAppID"))) {
                // A Facebook callback manager is registered only when the FacebookAppID meta-data
                // is nonempty.
                FacebookSdk.setMcallbackManager(CallbackManager.Factory.create());
            }

            //get firebase uitil
            firebaseReportUtils = FirebaseReportUtils.getInstance(context.getApplicationContext());

            //get Google Web id  (googlelogin)
            GoogleLoginHelper.setGoogleServerClientId(CommonUtils.getManifestMeta(context, "Google_Web_ClientId"));
            PTLogUtils.d("google_client_id = " + CommonUtils.getManifestMeta(context, "Google_Web_ClientId"));

            //get google play init
            googlePayHelper = new GooglePayHelper((Activity) context);

            //动态获取数据
            CommonUtils.initDynamicInfo();

            PTLogUtils.d("Initialization Success:");

            return true;
        } catch (Exception e) {
            // Exceptions are logged and turned into a false result; partial state set before the
            // failure, such as ids and context, stays in place.
            PTLogUtils.e("Initialization failed", e);
            PTSdk.getInstance().setInitSdk(false);
            return false;
        }
    }


    /**
     * From Android 10 (Q) the path sits in the app-specific external files directory; below that
     * it uses the shared storage root when READ_EXTERNAL_STORAGE is granted, else the app's
     * external cache directory. Each branch appends .pthy and the package name, e.g. package
     * com.a.game on Android 11 gives <externalFilesDir>/.pthy/com.a.game.
     */
    public String getDir(Context context) {
        String dir = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            dir = context.getExternalFilesDir("") + File.separator + ".pthy" + File.separator + context.getPackageName();
        } else {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // 优先保存到SD卡中
                dir = Environment.getExternalStorageDirectory().getPath() + File.separator + ".pthy" + File.separator + context.getPackageName();
            } else {
                // 没有读取权限时使用外部缓存目录
                dir = context.getExternalCacheDir() + File.separator + ".pthy" + File.separator + context.getPackageName();
            }
        }
        PTLogUtils.d("file path = " + dir);
        return dir;
    }

    //请求权限
    private void requestPermiss() {
        // Asks for storage read/write and wake lock permissions; 3002 is the request code that
        // identifies this request when the permission result comes back.
        PermissionGen.with((Activity) mContext)
                .addRequestCode(3002)
                .permissions(
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.WAKE_LOCK
                )
                .request();
    }


    private void initImageLoader(Context context) {
        // The disk cache folder is imgCache inside the SDK directory, so it follows whatever
        // setPthySdcardDir last stored.
        File cache = new File(getPthySdcardDir() + File.separator + "imgCache");
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context.getApplicationContext());
        // Five loader threads at priority NORM_PRIORITY - 2, which is 3, keeping image work below
        // normal UI threads.
        config.threadPoolSize(5);
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        // LIFO processing loads the most recently requested images first, which favours what is
        // currently on screen.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        // 3145728 bytes is 3 * 1024 * 1024, a 3 MiB LRU memory cache.
        config.memoryCache(new LruMemoryCache(3145728));
        // 5242880 bytes is 5 * 1024 * 1024.
        config.memoryCacheSize(5242880);
        config.memoryCacheSizePercentage(50);
        config.diskCache(new UnlimitedDiskCache(cache));
        config.diskCacheSize(50 * 1024 * 1024); // 50 Mb
        config.diskCacheFileCount(350); // 350 files
        // Cached files are named by the MD5 hash of the image URI, which keeps URL characters out
        // of file names.
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.imageDownloader(new BaseImageDownloader(context.getApplicationContext()));
        config.defaultDisplayImageOptions(DisplayImageOptions.createSimple());
        // Verbose loader logging only in debug builds of the imported BuildConfig.
        if (BuildConfig.DEBUG) {
            config.writeDebugLogs();
        }
        // Initializes the global ImageLoader singleton; images loaded through it before this point
        // have no configuration.
        ImageLoader.getInstance().init(config.build());
    }

    //产生图片配置文件
    public DisplayImageOptions getImgOptions(String start_bg, String fail_bg) {
        // Placeholder drawable names are resolved to resource ids through MResource against the
        // static context; RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, and
        // power-of-two sampling shrinks large images when decoding.
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(MResource.getIdByName(mContext, MResource.drawable, start_bg))
                .showImageOnFail(MResource.getIdByName(mContext, MResource.drawable, fail_bg))
                .resetViewBeforeLoading(false)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }


    public boolean isDebugEnv() {
        // Environments 0 and 1 count as debug; the field defaults to 2, so this is false unless
        // setDebugEnv changes it.
        return (ptSdkEnv == 0 || ptSdkEnv == 1);
    }

    private void setDebugEnv(int env) {
        ptSdkEnv = env;
        // Keeps PTLogUtils debug output in step with the chosen environment.
        PTLogUtils.setIsDebug(isDebugEnv());

    }

    public boolean isInitSdk() {
        return isInitSdk;
    }

    public void setInitSdk(boolean initSdk) {
        isInitSdk = initSdk;
    }


    //登陆调用方法
    public void doLogin() {

        // The saved relogin_token (empty string if none) is passed with the key acount_name to
        // CommonUtils.AutoAccount; an empty result means no stored account, so the manual login
        // fragment is shown, otherwise auto-login runs.
        String email = CommonUtils.AutoAccount("acount_name", (String) SharedPreferencesUtils.getParam(PTSdk.mContext, "relogin_token", ""));
        if (TextUtils.isEmpty(email)) {
            Context context = PTSdk.mContext;
            if (null != context) {
                showFragment((Activity) PTSdk.mContext, "login_fragment", new PTLoginFragment());
            }
        } else {
            if (isShouldLoign()) {
                PTLogUtils.d("自动登录");
                // Cleared before showing the loading fragment so another doLogin call before
                // loginSuccess does not stack a second one.
                PTSdk.getInstance().setShouldLoign(false);
                showFragment((Activity) PTSdk.mContext, "loading_fragment", new PTLoadingAnimFragment());
            }
        }
    }

    //调用设置回调函数
    public void PTSetObserver(PTObserver ptObserver) {
        // Replaces any earlier observer; only one receives payment notifications.
        mObserver = ptObserver;
    }


    /**
     * Adds the dialog under TAG and pushes a back-stack entry with the same name, so Back removes
     * it; any exception, such as committing after the Activity saved its state, is logged rather
     * than thrown.
     */
    public static void showFragment(Activity activity, String TAG, DialogFragment finagment) {
        try {
            if (activity != null) {
                FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
                fragmentTransaction.add(finagment, TAG);
                fragmentTransaction.addToBackStack(TAG);
                fragmentTransaction.show(finagment).commit();
            } else {
                PTLogUtils.e("showFragment error, activity == null");
            }
        } catch (Exception e) {
            PTLogUtils.e("showFragment", e);
        }
    }

    //隐藏fragment
    public static void hideFragment(FragmentManager fm, String TAG) {
        // Removes the fragment found under TAG and does nothing when none is attached; exceptions
        // are only logged.
        try {
            Fragment finagment = fm.findFragmentByTag(TAG);
            if (finagment != null) {
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.remove(finagment);
                fragmentTransaction.commit();
            }
        } catch (Exception e) {
            PTLogUtils.d("hideFragment");
        }
    }

    //关闭所有fragment
    public void closeAllFragment(FragmentManager fm) {

        // Each known login-flow tag is removed in turn; tags not currently shown are skipped by
        // hideFragment, so calling this with nothing open is harmless.
        hideFragment(fm, "loading_fragment");
        hideFragment(fm, "reg_fragment");
        hideFragment(fm, "main_fragment");
        hideFragment(fm, "login_fragment");
        hideFragment(fm, "phone_reg_fragment");
        hideFragment(fm, "agree_real_fragment");
        hideFragment(fm, "bindemail_fragment");
        hideFragment(fm, "reg_fragment");
        hideFragment(fm, "screenshot_fragment");

        // After the dialogs close, the float ball shows only for a logged-in account.
        if (isLoginSucc()) {
            FloatBallUtils.getInstance().setFloatballVisible(true);
        } else {
            FloatBallUtils.getInstance().setFloatballVisible(false);
        }
    }

    public String getGameId() {
        return mGameId;
    }

    public String getMarket_id() {
        return mMarket_id;
    }

    public int getSub_Channel() {
        return msub_channel;
    }

    public PTAccountInfo getPTAccountInfo() {
        return mPTAccountInfo;
    }

    public void setPTAccountInfo(PTAccountInfo mPTAccountInfo) {
        this.mPTAccountInfo = mPTAccountInfo;
    }

    public void doLoginOut() {
        // Clearing the account makes isLoginSucc false and blocks doPayVersion until a new account
        // is set.
        mPTAccountInfo = null;
        //注销第三方登录
        threeloginout();
    }

    public void threeloginout() {
        // Facebook logout always runs; Naver logout needs both its client id and secret in the
        // manifest, and Kakao logout needs its app key.
        FacebookSdk.logout();
        String Naver_ClientID = CommonUtils.getManifestMeta(mContext, "Naver_ClientID");
        String Naver_Client_Secret = CommonUtils.getManifestMeta(mContext, "Naver_Client_Secret");
        if (!TextUtils.isEmpty(Naver_ClientID)&&!TextUtils.isEmpty(Naver_Client_Secret)) {
            NaverLoginHelper.loginout();
        }
        //kakao
        String kakao = CommonUtils.getManifestMeta(mContext, "KAKAO_APP_KEY");
        if (!TextUtils.isEmpty(kakao)) {
            KaKaoLoginHelper.loginout();
        }
    }

    public boolean isLoginSucc() {
        // Logged in means an account exists, its code is 1 and its token is nonempty; all three
        // must hold.
        return (getPTAccountInfo() != null && getPTAccountInfo().getCode() == 1 && !TextUtils.isEmpty(getPTAccountInfo().getData().getToken()));
    }


    public String getPthySdcardDir() {
        return mPthySdcardDir;
    }

    public void setPthySdcardDir(String pthySdcardDir) {
        mPthySdcardDir = pthySdcardDir;
    }

    //获取订单号版本
    public void doPayVersion(final PTRequestPayInfo ptRequestPayInfo) {
        try {
            // Each guard logs and returns with no observer callback, so the game gets no payment
            // result in these cases.
            if (mContext == null) {
                PTLogUtils.e("mContext = null,请检查！");
                return;
            }
            if (ptRequestPayInfo == null) {
                PTLogUtils.e("ptRequestPayInfo = null,请检查！");
                return;
            }
            if (PTSdk.getInstance().getPTAccountInfo() == null) {
                PTLogUtils.e("请先登陆,请检查！");
                return;
            }

            // Starts from the device info map from MobileInfoUtil and adds the order fields on
            // top, so an order key replaces a device key of the same name.
            HashMap params = MobileInfoUtil.getPhoneMap();
            params.put("func", "order");
            params.put("cp_order_num", ptRequestPayInfo.getOrderId());
            params.put("account", PTSdk.getInstance().getPTAccountInfo().getData().getAccount());
            params.put("server", ptRequestPayInfo.getServerId());
            params.put("player_id", PTSdk.getInstance().getPTAccountInfo().getData().getPlayers_id()); // player_id 是人物id
            params.put("role_id", ptRequestPayInfo.getRoleId());
            params.put("role_name", ptRequestPayInfo.getRoleName());
            params.put("gold", ptRequestPayInfo.getGold());
            params.put("money", ptRequestPayInfo.getMoney());
            params.put("product", ptRequestPayInfo.getProduct());
            params.put("cp_ext", ptRequestPayInfo.getCpExtend());
            params.put("version", ptRequestPayInfo.getVersion());
            params.put("product_id", ptRequestPayInfo.getProductId());

            PTLogUtils.d("getorder params = " + params.toString());
            // Posted asynchronously; this method returns at once and every outcome arrives through
            // onPostGet.
            HttpUtils.httpPostString("https://api.example/single/charge", params, new HttpUtils.HttpListener() {

                @Override
                protected void onPostGet(HttpResponse httpResponse) {
                    super.onPostGet(httpResponse);

                    // One result object is shared by all outcome branches and captured by the
                    // billing listener below.
                    final PTPayBackInfo ptPayBackInfo = new PTPayBackInfo();
                    try {
                        if (httpResponse != null) {
                            PTLogUtils.d("doRegister httpResponse.getResponseBody() = " + new String(httpResponse.getResponseBody()));
                            // Only HTTP 200 bodies are parsed; other status codes end here without
                            // an observer callback.
                            if (httpResponse.getResponseCode() == 200) {
                                PTPayInfo mptPayInfo = CommonUtils.encodePayInfo(httpResponse.getResponseBody());
                                // Code 1 accepts the order; a nonempty URL opens the web view,
                                // otherwise billing starts only when the response carries a
                                // product id.
                                if (mptPayInfo.getCode() == 1) {
                                    //有Url打开网页，没有Url调用Google支付
                                    if (!TextUtils.isEmpty(mptPayInfo.getData().getUrl())) {
                                        showFragment((Activity) PTSdk.mContext, "webview_fragment", PTWebViewFragment.newInstance(mptPayInfo.getData().getUrl()));
                                    } else {
                                        if (!TextUtils.isEmpty(mptPayInfo.getData().getProduct_id())) {
                                            googlePayHelper.startGooglePay(mptPayInfo.getData().getOrdernum(),
                                                    mptPayInfo.getData().getProduct_id(),
                                                    mptPayInfo.getData().getPlayer_id(),
                                                    mptPayInfo.getData().getMoney(),
                                                    ptRequestPayInfo.getGrepType(), new GooglePayHelper.PayListener() {
                                                        @Override
                                                        public void onSuccess() {
                                                            // Success reports code 9000 with the product id and
                                                            // amount taken from the server's order response.
                                                            ptPayBackInfo.setCode(9000);
                                                            ptPayBackInfo.setProductId(mptPayInfo.getData().getProduct_id());
                                                            ptPayBackInfo.setMoney(mptPayInfo.getData().getMoney());
                                                            if (PTSdk.getInstance().mObserver != null) {
                                                                PTSdk.getInstance().mObserver.OnPayNotify(ptPayBackInfo);
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(int code, String msg) {
                                                            // Billing failures pass the helper's own code and
                                                            // message straight through to the observer.
                                                            ptPayBackInfo.setCode(code);
                                                            ptPayBackInfo.setMsg(msg);
                                                            if (PTSdk.getInstance().mObserver != null) {
                                                                PTSdk.getInstance().mObserver.OnPayNotify(ptPayBackInfo);
                                                            }
                                                        }
                                                    });
                                        }
                                    }
                                } else {
                                    // A rejected order only toasts the server message when one
                                    // exists; the observer is not notified.
                                    if (!TextUtils.isEmpty(mptPayInfo.getMsg())) {
                                        Toast.makeText(mContext, mptPayInfo.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                        } else {
                            // A null response is reported as code 6002 with no message.
                            ptPayBackInfo.setCode(6002);
                            if (PTSdk.getInstance().mObserver != null) {
                                PTSdk.getInstance().mObserver.OnPayNotify(ptPayBackInfo);
                            }
                        }
                    } catch (Exception e) {
                        PTLogUtils.e("doPayVersion", e);
                        // Any exception while parsing or starting billing is also reported as
                        // 6002, carrying the exception message.
                        ptPayBackInfo.setCode(6002);
                        ptPayBackInfo.setMsg(e.getMessage());
                        if (PTSdk.getInstance().mObserver != null) {
                            PTSdk.getInstance().mObserver.OnPayNotify(ptPayBackInfo);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Covers failures while building the request, e.g. account data without a data block;
            // these are logged only.
            PTLogUtils.e("doPayVersion", e);

        }
    }

    public int getOrientation() {
        return mOrientation;
    }

    public void setOrientation(int mOrientation) {
        this.mOrientation = mOrientation;
    }

    public int getSdkVersionCode() {
        // Fixed SDK version values reported to callers.
        return 3;
    }

    public String getSdkVersionName() {
        return "1.0.0.3";
    }

    public DynamicInfo getDynamicInfo() {
        return dynamicInfo;
    }

    public void setDynamicInfo(DynamicInfo dynamicInfo) {
        // Stored before the thread starts so initFloatBall can read it; each call starts a new
        // thread.
        this.dynamicInfo = dynamicInfo;
        new Thread(new Runnable() {
            @Override
            public void run() {
                FloatBallUtils.getInstance().initFloatBall();
            }
        }).start();
    }

    public void onAttachedToWindow() {
        // Lifecycle calls are forwarded unchanged to the float ball.
        FloatBallUtils.getInstance().onAttachedToWindow();
    }

    public void onDetachedFromWindow() {
        FloatBallUtils.getInstance().onDetachedFromWindow();
    }

    public void onDestroy() {
        FloatBallUtils.getInstance().onDestroy();
    }


    public void loginSuccess(Context context, PTAccountInfo ptAccountInfo) {


        // Accounts with a code other than 1 are ignored, so no reports are sent and the auto-login
        // flag is left as is.
        if (ptAccountInfo.getCode() != 1) {
            return;
        }

        //is_register 为1时 表示 注册成功
        if (ptAccountInfo.getData().getIs_register() == 1) {
            // Registration is reported before the login event; the numeric player id is turned
            // into a string by concatenating "".
            registerRePort(context, ptAccountInfo.getData().getPlayers_id() + "");
        }

        loginRePort(context, ptAccountInfo.getData().getPlayers_id() + "");

        //自动登录
        PTSdk.getInstance().setShouldLoign(true);

    }

    /**
     * Each result goes to the Facebook, Google and Line helpers in that order.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // facebook login  callback
        FacebookSdk.onActivityResult(requestCode, resultCode, data);

        //google login  / google play callback
        GoogleLoginHelper.onActivityResult(requestCode, resultCode, data);

        //line login
        LineLoginHelper.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * Logs af_purchase with quantity 1 and currency USD, passing revenue as the given string; e.g.
     * ("gem", "A1", "0.99", "vip") logs af_purchase and then a custom vip event.
     */
    public void purchase(String productId, String orderId, String revenue, String event_name) {

        PTLogUtils.d("appsflyer      =" + productId + "   " + orderId + "  " + revenue + " " + event_name);

        HashMap<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_content_type", "consume");
        eventValue.put("af_content_id", productId);
        eventValue.put("af_orderid", orderId);
        eventValue.put("af_revenue", revenue);
        eventValue.put("af_quantity", 1);
        eventValue.put("af_currency", "USD");
        AppsflyerUtils.getInstance().logEvent(mContext, "af_purchase", eventValue);

        // The extra named event goes to AppsFlyer only when event_name is nonempty; the Firebase
        // report below runs on every call with event_name.
        if (!TextUtils.isEmpty(event_name)) {
            HashMap<String, Object> contentValue = new HashMap<String, Object>();
            AppsflyerUtils.getInstance().logEvent(mContext, event_name, contentValue);
        }

        FirebaseReportUtils.getInstance(mContext.getApplicationContext()).report(event_name);
    }

    public void CheckFirstEnter(Context context) {

        // The stored flag under key "0" defaults to "0"; the first launch logs af_login and then
        // writes "1", so later launches skip this.
        if (SharedPreferencesUtils.getParam(context, "0", "0").equals("0")) {
            PTLogUtils.d("first enter");

            HashMap eventValue = new HashMap();
            eventValue.put("content", "af_login");
            AppsflyerUtils.getInstance().customEvent(context, "af_login", eventValue);

            SharedPreferencesUtils.setParam(context, "0", "1");
        }
    }


    /**
     * Registration goes to AppsFlyer as af_complete_registration and to Firebase as sign_up, both
     * with the player id.
     */
    public void registerRePort(Context context, String playerId) {

        //APPSFLYER
        HashMap<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("playerId", playerId);
        AppsflyerUtils.getInstance().logEvent(context, "af_complete_registration", eventValue);

        //FIREBASE
        Bundle bundle = new Bundle();
        bundle.putString("playerId", playerId);
        firebaseReportUtils.report("sign_up", bundle);

    }

    /**
     * Login is reported to AppsFlyer only.
     */
    public void loginRePort(Context context, String playerId) {
        //APPSFLYER
        HashMap<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("playerId", playerId);
        AppsflyerUtils.getInstance().logEvent(context, "af_login", eventValue);

    }

    public void uploadData(Context context, String levelEvent) {

        //change appflyer event to firebase event
        String firebaseEvent = levelEvent.equals("af_achievement_unlocked") ? "unlock_achievement" : levelEvent;
        firebaseEvent = levelEvent.equals("af_tutorial_completion") ? "tutorial_complete" : firebaseEvent;
        firebaseEvent = levelEvent.equals("af_level_achieved") ? "level_up" : firebaseEvent;

        //FIREBASE
        firebaseReportUtils.report(firebaseEvent);

        //APPSFLYER
        HashMap eventValue = new HashMap();
        eventValue.put("content", levelEvent);
        // AppsFlyer always receives the original event name, with that name also stored under
        // content.
        AppsflyerUtils.getInstance().customEvent(context, levelEvent, eventValue);

    }

    public void OpenFbPage(Context activity) {
        // A null argument returns silently in this and the two methods below.
        if (activity == null) {
            return;
        }
        FacebookSdk.OpenFbPage(activity);
    }

    public void FirstCharge(Activity activity) {
        if (activity == null) {
            return;
        }
        GoogleLoginHelper.showGooglePlayDialog(activity);
    }

    public void facebookshareImg(Activity activity, Bitmap bitmap, FacebookShareCallback callback) {
        if (activity == null) {
            return;
        }
        FacebookSdk.shareimg(activity, bitmap, callback);
    }



}
