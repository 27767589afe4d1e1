/*
 * Unity activity that acts as the game's native bridge: Unity calls the ISDK methods, and results
 * go back through U3DInterface.SendMessage or U3DInterface.Call. onCreate caches a hashed device
 * id in preferences, which GetPhoneInfo later reports. Init must run after onCreate; it pushes the
 * current network state and phone info to Unity, registers a connectivity receiver and starts
 * PullService. CreateRole and UpdatePlayerInfo fill the role fields from a space-separated string,
 * and the lifecycle callbacks tell PullService whether the app is in the background and when it
 * was last used.
 */
package com.lanrato.cs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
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
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.lanbevex.mu.CommonBaseActivity;
import com.lanbevex.mu.ISDK;
import com.lanbevex.mu.MessageType;
import com.lanbevex.mu.PullService;
import com.lanbevex.mu.U3DInterface;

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
import java.util.List;

public class MSCommonBaseActivity extends UnityPlayerActivity implements ISDK{

	/**
	 * Gates every Print call; when false, nothing is written to the log.
	 */
	private static boolean        isDebug = true;
	public static void Print(String message){
		if(isDebug){
			Log.d("lylx",message);
		}
	}

	////////////////////// BaseFrameInterface start //////////////////////
	// 游戏状态信息在此保存	
	public String roleId       = "0";
	public String roleName     =  "";	// 角色名称
	public String roleLevel    = "1";	// 等级
	public String zoneId       = "1";	// 服号
	public String zoneName     = "测试服";	// 服名
	public String balance      = "0";	// 元宝数量
	public String vip          = "0";	// VIP等级
	public String partyName    = "无";  // 帮会
	public String roleCTime;  // 角色创建时间
	public interface OnSureExitListener{
		void onSureExit();
	}
	/**
	 * Exit's confirm button runs this just before the process ends; when it is null, the app exits
	 * without a callback.
	 */
	public CommonBaseActivity.OnSureExitListener exitListener;
	private Activity mActivity;
	private Context mContext;
	////////////////////// BaseFrameInterface end //////////////////////

	private SharedPreferences mSharedPreferences;
	private String custom_devicemd5;
	private SharedPreferences sp;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle saveInstanceState)
	{
		Print("CommanBaseActivity.onCreate");
		super.onCreate(saveInstanceState);
		mActivity = this;
		mContext = this;
		// Milliseconds divided by 1000 give whole Unix seconds, kept until CreateRole or
		// UpdatePlayerInfo replace the value.
		roleCTime =String.valueOf((System.currentTimeMillis()/1000));
		// 让屏幕保持唤醒(保持亮屏）
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mSharedPreferences = this.getSharedPreferences("com.zheasou.xmb", Context.MODE_PRIVATE);
		// sp must be set here before SetClientValue or getClientValue can work, so those calls
		// depend on onCreate having run.
		sp = getSharedPreferences("isfirstenter", Context.MODE_PRIVATE);
		custom_devicemd5 = sp.getString("devicemd5", "");
		Print("记录的device。。。。。。。。。。" + custom_devicemd5);
		// The device hash is computed only on first launch and read back afterwards, so it stays
		// the same across runs; an empty stored value counts as not yet computed.
		if(TextUtils.isEmpty(custom_devicemd5)){
			Print("first enter");
			// getTOtelId's result passes through CheckValue, which turns "null" or "" into "0",
			// before it is hashed; commit writes synchronously, so the value is stored before Init
			// can report it.
			custom_devicemd5 = md5(CheckValue(getTOtelId(mContext)));
			getSharedPreferences("isfirstenter", Context.MODE_PRIVATE).edit().putString("devicemd5",custom_devicemd5).commit();

		}
	}


	@Override
	protected void onDestroy(){
		// Records the last-use time before teardown, either through the running PullService or by
		// starting it.
		SaveLastLoginTime();

		super.onDestroy();
		// The receiver is registered in Init, not onCreate, so only an activity that ran Init has it.
		if(isReceiverRegistered)
			unregisterReceiver(unityBroadcastReceiver);
		Print("销毁监听");
	}
	// -------- ISDK Interface Regon ------------

	@Override
	public void Init()
	{
		Print("CommanBaseActivity.Init");

		// Both messages reach Unity before the receiver is registered, so the game gets an initial
		// network state and phone info even if no connectivity broadcast arrives.
		GetNetState();
		GetMobileInfo();

		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		// unityBroadcastReceiver resends the state only when the network type changes; the flag
		// lets onDestroy unregister only a receiver that was actually registered.
		registerReceiver(unityBroadcastReceiver, filter);
		isReceiverRegistered = true;
		Intent intent = new Intent(this, PullService.class);
		// PullService gets the concrete activity class name, including any subclass, as the
		// mainActivityName extra.
		intent.putExtra("mainActivityName", this.getClass().getName());
		startService(intent);
	}

	@Override
	public void Login()
	{
		Print("MSCommanBaseActivity.Login");
	}

	public void Login(String channelID) {
		Print("MSCommanBaseActivity.LoginBylatform");
	}

	public void ShowCenter() {
		Print("MSCommanBaseActivity.ShowCenter");
		// Reports a logout to Unity instead of opening any screen.
		U3DInterface.SendMessage(MessageType.ON_LOGOUT,null);
		Print("MSCommanBaseActivity.ShowCenter11111111");
	}
	public void SwitchUser() {
		Print("MSCommanBaseActivity.SwitchUser");
	}
	public void LoginOut() {
		Print("MSCommanBaseActivity.LoginOut");

	}

	/**
	 * 创建角色
	 * @param data
	 */
	public void CreateRole(String data){
		Print("MSCommanBaseActivity.CreateRole--" + data);
		// data must hold nine space-separated fields in the order assigned below. With fewer, an
		// ArrayIndexOutOfBoundsException is thrown after the earlier fields are already set, and a
		// field that contains a space shifts every later one.
		String[] dataSplit = data.split(" ");
		roleId     =  dataSplit[0];	// 角色ID
		roleName   =  dataSplit[1];	// 角色名称
		roleLevel  =  dataSplit[2];	// 等级
		zoneId     =  dataSplit[3];	// 服号
		zoneName   =  dataSplit[4];	// 服名
		balance    =  dataSplit[5];  // 元宝数量
		vip        =  dataSplit[6];	// VIP等级
		partyName  =  dataSplit[7];  // 帮会
		roleCTime  = dataSplit[8];  // 角色创建时间

	}

	/**
	 * 更新玩家信息
	 * @param data
	 */
	public void UpdatePlayerInfo(String data){
		Print("MSCommanBaseActivity.UpdatePlayerInfo--" + data);
		// Uses the same nine-field format as CreateRole; for example "1001 Hero 5 2 S2 300 1 none
		// 0" sets roleId to 1001, zoneId to 2 and roleCTime to 0.
		String[] dataSplit = data.split(" ");
		roleId     =  dataSplit[0];	// 角色ID
		roleName   =  dataSplit[1];	// 角色名称
		roleLevel  =  dataSplit[2];	// 等级
		zoneId     =  dataSplit[3];	// 服号
		zoneName   =  dataSplit[4];	// 服名
		balance    =  dataSplit[5];  // 元宝数量
		vip        =  dataSplit[6];	// VIP等级
		partyName  =  dataSplit[7];  // 帮会
		roleCTime  = dataSplit[8];  // 角色创建时间
	}

	/**
	 * 更新玩家等级
	 * @param level 角色等级
	 */
	public void UpdateLevel(int level){
		Print("MSCommanBaseActivity.UpdateLevel:"+level+","+roleName);
		// Only the level changes; every other role field keeps its last value.
		roleLevel = String.valueOf(level);
	}

	public void OpenAlbum(){
		Print("CommanBaseActivity.--OpenAlbum");
		Intent intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Request code 1 ties the picker's result to the branch in onActivityResult.
		startActivityForResult(intent,1);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful pick started by OpenAlbum is handled; a cancelled pick or any other
		// request code gets just the superclass call.
		if(requestCode == 1 && resultCode == RESULT_OK && null != data){
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			// The MediaStore DATA column gives the picked image's file path, which is then sent to
			// Unity through the OnOpenAlbum call.
			Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			cursor.close();
			Print("MSCommanBaseActivity.--call OpenAlbum == " + picturePath);
			U3DInterface.Call("OnOpenAlbum", picturePath);
		}
	}
	@Override
	public void Exit() {
		// isOpenExit keeps a second confirm dialog from opening. It is set before the dialog is
		// posted, so a second call before the UI thread runs is refused too. Only the cancel button
		// resets it.
		if(!isOpenExit){
			isOpenExit = true;
			Print("CommanBaseActivity.Exit");
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					new AlertDialog.Builder(MSCommonBaseActivity.this)
							.setTitle("提示")
							.setMessage("确定要退出游戏？")
							.setCancelable(false)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									if(exitListener != null){
										exitListener.onSureExit();
									}
									dialog.dismiss();
									// The listener runs before System.exit(0) ends the process,
									// and isOpenExit is not cleared on this path.
									System.exit(0);
								}
							})
							.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									isOpenExit = false;
								}
							}).create().show();
				}
			});
		}
	}


	@Override
	public void Pay(String payinfo)
	{
		// Only logs the payment info; no payment flow runs here.
		Print("CommanBaseActivity.Pay: " + payinfo);
	}

	@Override
	public void PopupDialog(final String data) {
		final Activity currentActivity = UnityPlayer.currentActivity;
		currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// data is the button text, a space, then the message. Only the first two tokens
				// are used, so neither part can contain a space.
				String[] dataSplit = data.split(" ");
				String btnText = dataSplit[0];
				String message = dataSplit[1];
				CommonBaseActivity.Print("CommanBaseActivity.PopupDialog: "+btnText+"-"+message);
				AlertDialog dialog = new AlertDialog.Builder(currentActivity)
						.setTitle("提示")
						.setCancelable(false)
						.setMessage(message)
						.setPositiveButton(btnText, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								CommonBaseActivity.Print("CommanBaseActivity.PopupDialog: onClick");
								dialog.dismiss();
								// The button is the only way to close the dialog; pressing it
								// sends Unity a retry message with an empty payload.
								U3DInterface.SendMessage(MessageType.ON_CLICK_RETRY,"");
							}
						}).create();
				// An application window of this activity, which needs no overlay permission.
				dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
				dialog.show();
			}

		});

	}
	// -------- ISDK Interface Regon ------------

	// -------- OtherTools Regon ------------

	private void GetMobileInfo(){
		String info = GetPhoneInfo();
		// Sends the tilde-joined string built by GetPhoneInfo to Unity.
		U3DInterface.SendMessage(MessageType.ON_GET_PHONE_INFO, info);
	}
	/**
	 * 1024 * 1024, used to convert bytes into megabytes.
	 */
	private long BYTES_PER_MB = 1048576;
	public String GetPhoneInfo(){
		String model = android.os.Build.MODEL;
		String version = android.os.Build.VERSION.RELEASE;

		WifiManager wifiManager = (WifiManager)this.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
		if(wifiInfo != null){
			wifiInfo.getMacAddress();
		}

		// The fields are joined with "~" as model, release, MAC, available MB, id and device hash;
		// for example, wlan0 bytes 1a,2b and 1536 MB free give "...~1a:2b~1536~0~" followed by the
		// hash.
		return model + "~"
				+ version + "~"
				+ getWifiMacAddress() + "~"
				+ GetAvailMemory() + "~" +
				CheckValue(getTOtelId(mContext)) + "~"
                + custom_devicemd5;
	}
	
	/** 通过反射读取 ro.serialno 设备序列号 */
	public static String getDeviceSerial(){
        try {
                // Looks up Build.getString(String) by reflection and calls it for the ro.serialno
                // property; every reflection failure is printed, and the text "null" is returned,
                // which CheckValue maps to "0".
                Class<?> c =Class.forName("android.os.Build");
                Method get =c.getDeclaredMethod("getString", String.class);
                if (!get.isAccessible()) {
                        get.setAccessible(true);
                }
                return (String)get.invoke(new Build(),"ro.serialno");
        } catch (ClassNotFoundException e) {
                e.printStackTrace();
        } catch (NoSuchMethodException e) {
                e.printStackTrace();
        } catch (InvocationTargetException e) {
                e.printStackTrace();
        } catch (IllegalAccessException e) {
                e.printStackTrace();
        }      
        return "null";
	}

	public static String CheckValue(String value){
		// Treats the text "null" and the empty string as missing and maps both to "0"; a Java null
		// argument throws NullPointerException.
		if(value.equals("null") || value.equals("")){
			return "0";
		}else{
			return value;
		}
	}

	public static String md5(String s) {
		// Empty or null input returns "" without hashing.
		if(TextUtils.isEmpty(s)){
			return "";
		}else{
			try {
				// Create MD5 Hash
				MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
				// getBytes uses the platform default charset, so for non-ASCII input the hash
				// depends on that charset.
				digest.update(s.getBytes());
				byte messageDigest[] = digest.digest();

				// Create Hex String
				StringBuilder hexString = new StringBuilder();
				for (byte aMessageDigest : messageDigest) {
					// Masking with 0xFF stops sign extension: byte -1 would give "ffffffff" but
					// masked gives "ff", and byte 10 gives "a", padded to "0a", so the result is
					// 32 lowercase hex digits.
					String h = Integer.toHexString(0xFF & aMessageDigest);
					while (h.length() < 2)
						h = "0" + h;
					hexString.append(h);
				}
				return hexString.toString();

			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	private String getWifiMacAddress()
	{
		try
		{   
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());   
			for (NetworkInterface nif : interfaces)
			{   
				// Only the interface named wlan0 is read; if it is absent, MAC keeps its previous
				// value, which starts as "".
				if (nif.getName().equalsIgnoreCase("wlan0")){
					byte[] macBytes = nif .getHardwareAddress();
					if(null == macBytes ){   
						MAC = "";   
					}
					StringBuilder res1= new StringBuilder();   
					for (byte b : macBytes){   
						// Each byte becomes two lowercase hex digits plus a colon, so bytes 0x1a
						// and 0x2b give "1a:2b:", and the trailing colon is then removed.
						res1.append(String.format("%02x:", b));   
					}
					if(res1.length() > 0) {   
						res1.deleteCharAt(res1.length()-1);   
					}
					MAC = res1.toString();   
				}
			}
		}catch(Exception ex){
			// On any exception, returns whatever MAC already held.
			return MAC;
		}
		return MAC;
	}
	/**
	 * Last network type seen by unityBroadcastReceiver, with -1 meaning no usable network; it
	 * filters out repeated broadcasts.
	 */
	int lastType = -1;
	boolean isReceiverRegistered = false;
	public String GetNetState(){
		String netState = "null";
		ConnectivityManager connectivityManager = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			// Only a connected active network counts: wifi maps to "wifi", every mobile type maps
			// to "4g" whatever its subtype, and everything else maps to "null".
			if (networkInfo != null && networkInfo.isConnected() && networkInfo.getState() == NetworkInfo.State.CONNECTED){
				switch(networkInfo.getType()){
					case ConnectivityManager.TYPE_WIFI:
						netState = "wifi";
						break;
					case ConnectivityManager.TYPE_MOBILE:
						networkInfo.getSubtype();
						netState = "4g";
						break;
					default:
						netState = "null";
				}
			}
		}
		Print("CommanBaseActivity.GetNetState: "+netState);
		// Every call pushes the result to Unity, so Init and the receiver use this method both to
		// notify and to read the state.
		U3DInterface.SendMessage(MessageType.ON_CHANGE_NET_STATE,netState);
		return netState;
	}

	@Override
	public void ShieldPush(String canPush) {
		Print("CommanBaseActivity.ShieldPush: " + canPush);
		// A canPush of "true", in any case, turns pushing off through IsPush(false), and any other
		// value turns it on; when no service is running, the call is dropped.
		if(PullService.GetInstance() != null)			// 如果服务存在，则设置服务
			PullService.GetInstance().IsPush(canPush.equalsIgnoreCase("true") ? false : true);
	}	
	private BroadcastReceiver unityBroadcastReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent){			
			Print("MSCommanBaseActivity.onReceive" + intent.getAction());
			ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			// No active network, or background data turned off, counts as offline; Unity is told
			// only on the first such broadcast after being online.
			if(info == null || !connectivityManager.getBackgroundDataSetting()){
				if(lastType !=  -1){
					lastType = -1;
					GetNetState();
				}				
				return;
			}
			// A change of type, such as wifi to mobile, resends the state; repeated broadcasts of
			// the same type are ignored.
			if(lastType != info.getType() ){
				lastType = info.getType();
				GetNetState();
			}
		}
	};

	@Override
	protected void onStop(){
		super.onStop();
		// Static flag that PullService reads to know the app is in the background; onResume clears
		// it.
		PullService.isAppOnBackgound = true;
		SaveLastLoginTime();
	}
	@Override
	protected void onResume(){
		super.onResume();
		PullService.isAppOnBackgound = false;
		Print("onResume");
	}
	@Override
	protected void onRestart(){
		super.onRestart();
		// After a stop, the Unity player is resumed and given window focus again.
		mUnityPlayer.resume();
		mUnityPlayer.windowFocusChanged(true);
		Print("onRestart");
	}
	@Override
	protected void onPause(){
		super.onPause();

	}
	private void SaveLastLoginTime(){
		// A running service records the time itself; otherwise the service is started with the
		// current time in milliseconds as the lastLoginTime extra.
		if(PullService.GetInstance() != null){
			PullService.GetInstance().SaveLastLoginTime();
		}else{
			Intent intent = new Intent(this, PullService.class);
			intent.putExtra("lastLoginTime", System.currentTimeMillis()); // 应用最后一次登陆时间
			startService(intent);
		}
	}
    private long GetAvailMemory() {
		ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// Available memory in whole megabytes, for example 1610612736 bytes / 1048576 = 1536.
		return mi.availMem/BYTES_PER_MB;
	}
    private long GetTotalMemory() {
		long initial_memory = 0;
		try {
			FileReader file_reader = new FileReader("/proc/meminfo");
			BufferedReader buffer_reader = new BufferedReader(file_reader, 8192);
			String line = buffer_reader.readLine();
			String[] fields = line.split("\\s+");
			for (String num : fields) {
				Log.i(line,  num + "\t");
			}
			initial_memory = Integer.parseInt(fields[1]) / 1024;
			buffer_reader.close();
		} catch (Exception e) {
		}
		return initial_memory;
	}

	public static String getManifestMeta(Context context, String metaKey) {
		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// Returns the manifest meta-data value as a string, or null when the key is absent or
			// the package is not found.
			Object value = appInfo.metaData.get(metaKey);
			if(value == null) {
				Print("not found meta key = "+ metaKey);
				return null;
			} else {
				return value.toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			Print("NameNotFoundException : not found meta key = "+ metaKey);
		}
		return null;
	}

	protected void setClipboard(final String text) {  

		// Posted to the UI thread; the clip is plain text with the label "data".
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {  
			@SuppressWarnings("deprecation")
			@Override  
			public void run() {  
				ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setPrimaryClip(ClipData.newPlainText("data",text));
			}
		});  
	}

	public String getFromAssets(String fileName){
		try {
			// Reads the whole asset into a buffer sized by available() and decodes it as UTF-8;
			// any exception returns "".
			InputStream in = getResources().getAssets().open(fileName);
			//获取文件的字节数
			int lenght = in.available();
			//创建byte数组
			byte[]  buffer = new byte[lenght];
			//将文件中的数据读到byte数组中
			in .read(buffer);
			in .close();
			return new String(buffer,"utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";

	}
	public void SetClientValue(String key,String value){
		// Values share the isfirstenter preferences with devicemd5, so writing the key "devicemd5"
		// replaces the cached device hash; commit writes synchronously.
		sp.edit().putString(key,value).commit();
	}
	public String getClientValue(String key){
		// A missing key returns the text "null", not a Java null.
		return sp.getString(key,"null");
	}

	private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
	private String mEngineType = "cloud";

	/**
	 * volatile because it is set on the thread that calls Exit and cleared on the UI thread by the
	 * cancel button.
	 */
	protected volatile boolean isOpenExit = false;
	public String IMEI = "0";
	/**
	 * Set by getWifiMacAddress and kept between calls.
	 */
	public String MAC = "";

    public String getTOtelId(Context context){
		return "0";
	}

	// -------- OtherTools Regon ------------
}
