/*
 * Extends the Unity player activity with the ISDK hooks the game calls. It keeps the current role
 * and zone as public strings, reports device details and network changes back through
 * U3DInterface, shows exit and retry dialogs, returns a picked album image path, and runs iFlytek
 * dictation whose text goes back through U3DInterface.Call. onCreate must run first: it creates
 * the recognizer, opens both preference files and stores a per-install MD5 device value that
 * GetPhoneInfo later appends. Init is a separate call that starts network monitoring and
 * PullService. The lifecycle methods keep PullService's background flag and last-login time in
 * step with the activity.
 */
package com.lanbevex.mu;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.sunflower.FlowerCollector;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonBaseActivity extends UnityPlayerActivity implements
		ISDK {
	/**
	 * Preferences file "isfirstenter"; it holds "devicemd5" and also every key written by
	 * SetClientValue.
	 */
	private SharedPreferences sp;
	/**
	 * Loaded once in onCreate and generated only when nothing is stored yet, so it stays fixed
	 * across launches until the app data is cleared.
	 */
	private String custom_devicemd5;

	// 当前角色id
	public String roleId = "0";
	// 当前角色名字
	public String roleName = "";
	// 当前角色等级
	public String roleLevel = "1";
	// 当前区服id
	public String zoneId = "1";
	// 当前区服名字
	public String zoneName = "测试服";
	// 余额
	public String balance = "0";
	// vip
	public String vip = "0";
	// 公会
	public String partyName = "无";
	// 创建时间
	public String roleCTime;
	private static boolean isDebug = true;

	public String IMEI = "0";

	public interface OnSureExitListener {
		void onSureExit();
	}

	/**
	 * Called on the exit dialog's confirm button just before the process ends; it may stay null.
	 */
	public OnSureExitListener exitListener;

	private Activity mActivity;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Print("CommanBaseActivity.onCreate");
		super.onCreate(savedInstanceState);
		mActivity = this;
		mContext = this;
		// Default creation time in whole seconds, e.g. 1234567890123 ms becomes "1234567890";
		// CreateRole and UpdatePlayerInfo replace it.
		roleCTime = String.valueOf(System.currentTimeMillis() / 1000);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The iFlytek utility has to exist before createRecognizer on the next line can produce a
		// working recognizer.
		SpeechUtility.createUtility(CommonBaseActivity.this,
				SpeechConstant.APPID + "=YOUR_IFLYTEK_APP_ID");
		
		mIat = SpeechRecognizer.createRecognizer(this, mInitListener);//初始化语音识别
		/**
		 * 初始化
		 */
		mSharedPreferences = getSharedPreferences(PREFER_NAME,
				Activity.MODE_PRIVATE);
		sp = getSharedPreferences("isfirstenter", Activity.MODE_PRIVATE);
		custom_devicemd5 = sp.getString("devicemd5", "");
		Print("记录的device。。。。。。。。。。。。" + custom_devicemd5);
		// Empty means first run or cleared data. The hash input is CheckValue(getTOtelId), which
		// is "0" unless a subclass overrides getTOtelId.
		if (TextUtils.isEmpty(custom_devicemd5)) {
			Print("first enter");
			// 设置devicemd5（唯一标识符）
			custom_devicemd5 = md5(CheckValue(getTOtelId(mContext)));
			// commit writes synchronously, so the value is on disk before any later read.
			getSharedPreferences("isfirstenter", Activity.MODE_PRIVATE).edit()
					.putString("devicemd5", custom_devicemd5).commit();
		}
	}

	@Override
	protected void onDestroy() {
		// Runs before super.onDestroy so PullService still gets the final login time while the
		// activity is intact.
		SaveLastLoginTime();
		super.onDestroy();
		// Cancels any running session and then releases the recognizer created in onCreate; mIat
		// must not be used after this.
		mIat.cancel();
		mIat.destroy();
		// This pairs with the registration in Init, so only an activity that ran Init has it.
		if (isReceiverRegistered)
			unregisterReceiver(unityBroadcastReceiver);
		Print("销毁监听");
	}
	

	@Override
	public void Init() {
		Print("CommanBaseActivity.Init");
		// Reports the state once immediately. lastType starts at -1, so the first broadcast that
		// finds a network reports again.
		GetNetState();
		GetMobileInfo();

		// 网络变化
		IntentFilter filter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(unityBroadcastReceiver, filter);
		isReceiverRegistered = true;

		// 后台拉
		{
			// Gives PullService the concrete activity class name, so a subclass passes its own
			// name.
			Intent intent = new Intent(this, PullService.class);
			intent.putExtra("mainActivityName", this.getClass().getName());
			startService(intent);
		}
	}

	

	@Override
	public void Login() {
		Print("CommanBaseActivity.Login");
	}
	
	public void Login(String latform){
		Print("CommanBaseActivity.LoginBylatform");
	}

	public void ShowCenter() {
		Print("CommanBaseActivity.ShowCenter");
		// Despite its name, this only tells Unity ON_LOGOUT, with null data.
		U3DInterface.SendMessage(MessageType.ON_LOGOUT, null);
		Print("CommanBaseActivity.ShowCenter11111111");
	}

	public void SwitchUser() {
		Print("CommanBaseActivity.SwitchUser");

	}

	public void LoginOut() {
		Print("CommanBaseActivity.LoginOut");
	}

	public void CreateRole(String roleInfo) {
		Print("CommanBaseActivity.CreateRole--" + roleInfo);
		// Expects at least nine tokens split on single spaces, e.g. "1001 Hero 5 2 S2 100 1 Guild
		// 123456"; fewer throws ArrayIndexOutOfBoundsException, extra tokens are ignored, and a
		// name containing a space shifts every later field.
		String[] strings = roleInfo.split(" ");
		roleId = strings[0];
		roleName = strings[1];
		roleLevel = strings[2];
		zoneId = strings[3];
		zoneName = strings[4];
		balance = strings[5];
		vip = strings[6];
		partyName = strings[7];
		roleCTime = strings[8];
	}

	public void UpdatePlayerInfo(String roleInfo) {
		Print("CommanBaseActivity.UpdatePlayerInfo--" + roleInfo);
		
		// Same nine-token layout and rules as CreateRole.
		String[] strings = roleInfo.split(" ");
		roleId = strings[0];
		roleName = strings[1];
		roleLevel = strings[2];
		zoneId = strings[3];
		zoneName = strings[4];
		balance = strings[5];
		vip = strings[6];
		partyName = strings[7];
		roleCTime = strings[8];
		
	}
	
	public void UpdateLevel(int level) {
		Print("CommanBaseActivity.UpdateLevel:"+level+","+roleName);
		roleLevel = String.valueOf(level);
	}

	public void OpenAlbum() {
		Print("CommanBaseActivity.--OpenAlbum");
		Intent intent = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Request code 1 is the only code onActivityResult handles.
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					Uri originalUri = data.getData(); // 获得图片的uri
					// Only the DATA column is requested, and the path is read from the first row
					// of the result.
					String[] proj = { MediaStore.Images.Media.DATA };
					// 好像是android多媒体数据库的封装接口，具体的看Android文档
					Cursor cursor = getContentResolver().query(originalUri,
							proj, null, null, null);
					// 按我个人理解 这个是获得用户选择的图片的索引值
					int column_index = cursor
							.getColumnIndex(MediaStore.Images.Media.DATA);
					// 将光标移至开头 ，这个很重要，不小心很容易引起越界
					cursor.moveToFirst();
					// 最后根据索引值获取图片路径
					String path = cursor.getString(column_index);
					cursor.close();
					Print("CommanBaseActivity.--call OpenAlbum == " + path);

					// The file path, not the content URI, is what Unity receives.
					U3DInterface.Call("OnOpenAlbum", path);
				}
			}
		}
	}

	/**
	 * volatile because Exit reads it on the calling thread while the cancel button clears it on
	 * the UI thread.
	 */
	protected volatile boolean isOpenExit = false;

	@Override
	public void Exit() {
		// Guards against stacking exit dialogs. The flag is set before the dialog is posted and
		// cleared only by the cancel button; the confirm button ends the process instead.
		if (!isOpenExit) {
			isOpenExit = true;
			Print("CommanBaseActivity.Exit");
			// Dialogs must be built on the UI thread; the dialog is owned by this activity even
			// though it is posted through UnityPlayer.currentActivity.
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					new AlertDialog.Builder(CommonBaseActivity.this)
							.setTitle("提示").setMessage("确定要退出游戏？")
							.setCancelable(false)
							.setPositiveButton("确定", new OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (exitListener != null) {
										exitListener.onSureExit();
									}
									dialog.dismiss();
									// Ends the process with status 0, which is why isOpenExit is
									// never reset on this path.
									System.exit(0);
								}
							})
							.setNegativeButton("取消", new OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									isOpenExit = false;
								}
							}).create().show();
				}
			});

		}
	}

	@Override
	public void Pay(String payInfo) {
		Print("CommanBaseActivity.Pay: " + payInfo);
	}

	@Override
	public void PopupDialog(final String data) {
		// Captured at call time, so the dialog belongs to whichever activity was current when
		// PopupDialog was called.
		final Activity currentActivity = UnityPlayer.currentActivity;
		currentActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Only the first two space-separated tokens are used: the button text, then the
				// message. Any words after the second token are not shown. This call's own data is
				// read here, so a later PopupDialog call cannot replace it before this runs.
				String[] strings = data.split(" ");
				// Data with no space yields one token, so strings[1] throws
				// ArrayIndexOutOfBoundsException on the UI thread.
				String buttonText = strings[0];
				String message = strings[1];
				Print("CommanBaseActivity.PopupDialog: " + buttonText + "-"
						+ message);
				AlertDialog dialog = new AlertDialog.Builder(currentActivity)
						.setTitle("提示")
						.setCancelable(false)
						.setMessage(message)
						.setPositiveButton(buttonText, new OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Print("CommanBaseActivity.PopupDialog: onClick");
								dialog.dismiss();
								// The only report of this dialog to Unity is ON_CLICK_RETRY with
								// empty data after the button press.
								U3DInterface.SendMessage(
										MessageType.ON_CLICK_RETRY, "");
							}
						}).create();
				// An application window of this activity, which needs no overlay permission.
				dialog.getWindow().setType(
						WindowManager.LayoutParams.TYPE_APPLICATION);
				dialog.show();
			}
		});
	}

	/**
	 * Last network type reported to Unity, -1 for none; the receiver reports only when this
	 * changes.
	 */
	int lastType = -1;
	boolean isReceiverRegistered = false;

	private BroadcastReceiver unityBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Print("CommanBaseActivity.onReceive" + intent.getAction());
			ConnectivityManager connectMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			final NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();
			// With background data turned off, the connection is treated the same as having no
			// network.
			if (mNetworkInfo != null && connectMgr.getBackgroundDataSetting()) {
				// E.g. moving from Wi-Fi to mobile changes the type and triggers GetNetState,
				// while a repeated broadcast for the same type is ignored.
				if (lastType != mNetworkInfo.getType()) {
					lastType = mNetworkInfo.getType();
					GetNetState();
				}
			} else {
				// Losing the network is reported once; further broadcasts without a network are
				// ignored until one returns.
				if (lastType != -1) {
					lastType = -1;
					GetNetState();
				}
			}

		}
	};

	private void GetMobileInfo() {
		final String phoneInfo = GetPhoneInfo();
		U3DInterface.SendMessage(MessageType.ON_GET_PHONE_INFO, phoneInfo);
	}

	public String GetPhoneInfo() {
		String model = android.os.Build.MODEL;
		String release = android.os.Build.VERSION.RELEASE;

		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = (wifi == null ? null : wifi.getConnectionInfo());
		if (null != info) {
			info.getMacAddress();
		}

		// Fields are joined by "~": model, release, MAC, free memory in MB, id, device hash, e.g.
		// "ModelX~9~02:1a:11:22:33:44~1536~0~" followed by the hash.
		return model + "~" + release + "~" + getWifiMacAddress() + "~" + GetAvailMemory() + "~"
				+ CheckValue(getTOtelId(mContext)) + "~" + custom_devicemd5;
	}

	/**
	 * Reads the system property "ro.serialno" through Build's private getString method by
	 * reflection; if any of the four caught exceptions occurs, the result is the text "null",
	 * which CheckValue turns into "0".
	 */
	public static String getDeviceSerial() {
		String serial = "null";
		Class<?> myClass = null;
		Method myMethod = null;
		Object myObject = new Build();
		try {
			myClass = Class.forName("android.os.Build");
			Class<?>[] param = new Class[1];
			param[0] = Class.forName("java.lang.String");
			myMethod = myClass.getDeclaredMethod("getString", param);
			if (!myMethod.isAccessible()) {
				myMethod.setAccessible(true);
			}
			serial = (String) myMethod.invoke(myObject, "ro.serialno");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return serial;
	}

	public static String CheckValue(String value) {
		// value must not be null; both "null" and "" become "0", so a missing id is stored as a
		// digit.
		if (value.equals("null") || value.equals("")) {
			return "0";
		} else {
			return value;
		}
	}

	// md5加密
	public static String md5(String deviceid) {
		// Null or empty input returns "" without hashing.
		if (TextUtils.isEmpty(deviceid)) {
			return "";
		}
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			// 计算deviceid对应的md5值
			messageDigest.update(deviceid.getBytes());
			byte[] resultByteArray = messageDigest.digest();
			StringBuilder resultValue = new StringBuilder();
			for (byte eachbyte : resultByteArray) {
				// 将十进制转化为16进制
				String str = Integer.toHexString(0xFF & eachbyte);
				// 检查字符串的长度，如果长度不够，则补0
				if (str.length() == 1) {
					str = "0" + str;
				}
				resultValue.append(str);
			}
			return resultValue.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Returns "0" here; being public and non-final, a subclass can supply a real id.
	 */
	public String getTOtelId(Context context) {
		return "0";
	}

	// 获取Mac地址
	public String MAC = "";

	/**
	 * Takes only the interface named "wlan0" (any case) and writes each byte as "%02x:", then
	 * drops the trailing colon, e.g. bytes 0x02,0x1A,... give "02:1a:...". Any exception is
	 * swallowed.
	 */
	private String getWifiMacAddress() {
		try {
			for (NetworkInterface intf : Collections
					.list(NetworkInterface.getNetworkInterfaces())) {
				if (!intf.getName().equalsIgnoreCase("wlan0"))
					continue;
				byte[] mac = intf.getHardwareAddress();
				if (mac == null) {
					MAC = "";
				}
				StringBuilder buf = new StringBuilder();
				for (byte aMac : mac)
					buf.append(String.format("%02x:", aMac));
				if (buf.length() > 0)
					buf.deleteCharAt(buf.length() - 1);
				MAC = buf.toString();
			}
		} catch (Exception ignored) {
		}
		return MAC;
	}

	// 获取网络状态
	public String GetNetState() {
		// The text "null" is sent when nothing is connected or the type is neither mobile nor
		// Wi-Fi.
		String state = "null";

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo activenetwork = cm.getActiveNetworkInfo();
			if (activenetwork != null && activenetwork.isConnected()
					&& activenetwork.getState() == NetworkInfo.State.CONNECTED) {
				int type = activenetwork.getType();
				if (type == ConnectivityManager.TYPE_MOBILE) {
					int subtype = activenetwork.getSubtype();
					// Every mobile connection is reported as "4g", whatever its subtype.
					state = "4g";
				} else if (type == ConnectivityManager.TYPE_WIFI) {
					state = "wifi";
				}
			}
		}

		Print("CommanBaseActivity.GetNetState: " + state);
		// 网络变化回调
		U3DInterface.SendMessage(MessageType.ON_CHANGE_NET_STATE, state);
		return state;
	}

	@Override
	public void ShieldPush(String isShield) {
		Print("CommanBaseActivity.ShieldPush: " + isShield);
		if (PullService.GetInstance() != null) {
			// Only "true" in any case turns push off; every other string, such as "false" or "1",
			// turns it on. Nothing happens when PullService has no instance.
			PullService.GetInstance().IsPush(!isShield.equalsIgnoreCase("true"));
		}
	}

	// 用来判断app是否在后台
	@Override
	protected void onStop() {
		super.onStop();
		// A static flag on PullService, set here and cleared in onResume.
		PullService.isAppOnBackgound = true;
		SaveLastLoginTime();
	}

	// 用来判断app是否在前台
	@Override
	protected void onResume() {
		super.onResume();
		PullService.isAppOnBackgound = false;
		Print("onResume");
	}
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
		
		// Resumes the Unity player and gives it window focus when the activity comes back from
		// being stopped.
		mUnityPlayer.resume();
		mUnityPlayer.windowFocusChanged(true);
		
		Print("onRestart");
	}
	
	@Override
	protected void onPause(){
		super.onPause();
	}
	
	// 记录最近一次登录时间
	private void SaveLastLoginTime() {
		// Called from onStop and onDestroy. A running service saves the time itself; otherwise the
		// service is started with the current time in milliseconds as "lastLoginTime".
		if (PullService.GetInstance() != null) {
			PullService.GetInstance().SaveLastLoginTime();
		} else {
			Intent intent = new Intent(this, PullService.class);
			intent.putExtra("lastLoginTime", System.currentTimeMillis());
			startService(intent);
		}
	}

	private long GetAvailMemory() {// 获取android当前可用内存大小

		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		// availMem is in bytes and is divided by 1048576, e.g. 2147483648 bytes gives 2048 MB.
		am.getMemoryInfo(mi);
		// mi.availMem; 当前系统的可用内存

		return mi.availMem / (1024 * 1024);
	}

	private long GetTotalMemory() {
		String path = "/proc/meminfo";// 系统内存信息文件
		String line;
		String[] fields;
		long initial_memory = 0;

		try {
			FileReader fileReader = new FileReader(path);
			BufferedReader bufferedReader = new BufferedReader(
					fileReader, 8192);
			// The first line is expected to be like "MemTotal: 3881000 kB"; split on whitespace,
			// fields[1] is "3881000", and integer division by 1024 gives 3790 MB. Any error
			// returns 0.
			line = bufferedReader.readLine();// 读取meminfo第一行，系统总内存大小

			fields = line.split("\\s+");
			for (String num : fields) {
				Log.i(line, num + "\t");
			}

			initial_memory = Integer.parseInt(fields[1]) / 1024;// 系统总内存，单位是KB，除以1024转换为MB
			bufferedReader.close();

		} catch (Exception e) {
		}
		return initial_memory;
	}

	/**
	 * Logs with tag "lylx" only while isDebug is true.
	 */
	public static void Print(String msg) {
		if (isDebug) {
			Log.d("lylx", msg);
		}
	}

	public static String getManifestMeta(Context context, String key) {

		try {
			ApplicationInfo info = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// Values are returned via toString, so an integer meta-data value 123 comes back as
			// "123". A missing key or package gives null.
			Object obj = info.metaData.get(key);

			if (obj == null) {
				Print("not found meta key = " + key);
				return null;
			}
			return obj.toString();
		} catch (PackageManager.NameNotFoundException e) {
			Print("NameNotFoundException : not found meta key = " + key);
			return null;
		}

	}

	protected void setClipboard(final String text) {
		// Posted to the UI thread; the clip is stored as plain text labelled "data".
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				ClipData c = ClipData.newPlainText("data", text);
				clipboard.setPrimaryClip(c);
			}
		});
	}
	
	/**
	 * Decodes the whole asset as UTF-8; if opening or reading throws, the result stays "".
	 */
	public String getFromAssets(String fileName){ 
        String result = "";
        try { 
            InputStream in = getResources().getAssets().open(fileName); 
            int length = in.available(); 
            byte [] buffer = new byte[length]; 
            in.read(buffer); 
            in.close();
            result = new String(buffer, "UTF-8");
        } catch (Exception e) { 
            e.printStackTrace(); 
        } 
        return result; 
    }


	// 语音识别
	// 用HashMap存储听写结果
	private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
	private SharedPreferences mSharedPreferences;
	private String mEngineType = "cloud";
	/**
	 * setParam reads its dictation settings from this file and falls back to defaults when a key
	 * is absent.
	 */
	private final static String PREFER_NAME = "com.zheasou.xmb";
	private SpeechRecognizer mIat;
	/**
	 * Built by printResult and cleared at each session start; on error it holds "&" plus the error
	 * description.
	 */
	private String textReslut;//语音识别的结果

	public void onBeginSpeaking() {
		// Stops any session still listening before results are cleared and parameters are reset
		// for the new one.
		mIat.stopListening();
		FlowerCollector.onEvent(this, "iat_recognize");
		
		mIatResults.clear();
		// 设置参数
		textReslut = null;//清除识别结果
		setParam();

		// 不显示听写对话框
		ret = mIat.startListening(mRecognizerListener);
		// A failed start is only logged; Unity receives no callback for it.
		if (ret != ErrorCode.SUCCESS) {
			Print("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd?"
					+ ret);
		}
	}

	public void onStopSpeaking() {
		mIat.stopListening();
	}
	
	/**
	 * Return code of the last startListening call.
	 */
	int ret = 0;
	/**
	 * 听写监听器。
	 */
	private RecognizerListener mRecognizerListener = new RecognizerListener() {

		@Override
		public void onBeginOfSpeech() {
			// 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
			Print("开始语音");
		}

		@Override
		public void onError(SpeechError error) {
			// Tips：
			// 错误码：10118(您没有说话)，可能是录音机权限被禁，需要提示用户打开应用的录音权限。
			// 如果使用本地功能（语记）需要提示用户开启语记的录音权限。

			textReslut = "&" + error.getPlainDescription(true);
			// Errors go to the same Unity method as recognized text, marked by the leading "&".
			U3DInterface.Call("SpeechRecognition", textReslut);

			Print(error.getPlainDescription(true));
		}

		@Override
		public void onEndOfSpeech() {
			// 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
			Print("结束语音");
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			Print(results.getResultString());
			// Updates textReslut before the isLast check, so the final call carries the full
			// joined text.
			printResult(results);

			if (isLast) {
				U3DInterface.Call("SpeechRecognition", textReslut);
				Print("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd--\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd?"
						+ textReslut);

			}
		}

		@Override
		public void onVolumeChanged(int volume, byte[] data) {
			Print("语音音量大小" + volume);

		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};

	/**
	 * 初始化监听器。
	 */
	private InitListener mInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			Print("SpeechRecognizer init() code = " + code);
			if (code != ErrorCode.SUCCESS) {

				Print("语音初始化code:" + code);

			}
		}
	};

	/**
	 * 参数设置
	 */
	public void setParam() {
		// 清空参数
		mIat.setParameter(SpeechConstant.PARAMS, null);

		// 设置听写引擎
		mIat.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType);
		// 设置返回结果格式
		mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");
		// 读取语言区域
		String lag = mSharedPreferences.getString("iat_language_preference",
				"mandarin");

		// 设置语言
		mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
		// 设置语言区域
		mIat.setParameter(SpeechConstant.ACCENT, lag);

		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		mIat.setParameter(SpeechConstant.VAD_BOS,
				mSharedPreferences.getString("iat_vadbos_preference", "4000"));

		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
		// 自动停止录音，范围{0~10000}
		mIat.setParameter(SpeechConstant.VAD_EOS,
				mSharedPreferences.getString("iat_vadeos_preference", "1000"));

		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		mIat.setParameter(SpeechConstant.ASR_PTT,
				mSharedPreferences.getString("iat_punc_preference", "1"));

		// 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
		// 注：AUDIO_FORMAT参数语记需要更新版本才能生效
		mIat.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
		// Called before every startListening. It first clears all parameters, so each value is
		// reapplied per session: defaults are 4000 and 1000 for the two silence limits, "1" for
		// punctuation, and the audio is saved as WAV under the app's external files directory.
		mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment
				.getExternalStorageDirectory()
				+ "/Android/data/"
				+ this.getPackageName() + "/files/msc/iat.wav");
	}

	private void printResult(RecognizerResult results) {
		String text = JsonParser.parseIatResult(results.getResultString());
		String sn = null;
		// 读取json结果中的sn字段
		try {
			JSONObject resultJson = new JSONObject(results.getResultString());
			// optString gives "" when "sn" is missing; if parsing throws, sn stays null and the
			// text is stored under a null key.
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// A repeated sn replaces its earlier text. The LinkedHashMap keeps first-insertion order,
		// so sn 1 "你好" then sn 2 "世界" joins to "你好世界".
		mIatResults.put(sn, text);

		StringBuffer resultBuffer = new StringBuffer();
		for (String key : mIatResults.keySet()) {
			resultBuffer.append(mIatResults.get(key));
		}

		textReslut = resultBuffer.toString();

	}

	public void SetClientValue(String key, String value) {
		// commit writes synchronously. This is the same file as "devicemd5", so that key would
		// overwrite the stored device hash.
		sp.edit().putString(key, value).commit();
	}

	public String getClientValue(String key) {
		// A missing key returns the text "null", not Java null.
		return sp.getString(key, "null");
	}

}
