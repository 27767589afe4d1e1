/*
 * Bridges a Unity game to the PT SDK: onCreate registers an observer and then initializes the SDK
 * with fixed game and market ids, and the overrides called from the game post their work to the UI
 * thread of Unity's current activity before calling the SDK. Login results flow back the other
 * way: the observer stores uid and token, packs them into JSON and sends an ON_LOGIN message
 * through U3DInterface, while a switch-account notice becomes ON_LOGOUT. Pay splits a
 * space-separated string from the game into a PTRequestPayInfo, also reading zoneId, roleId and
 * roleName, which are inherited and not declared here. Window, destroy and activity-result
 * callbacks reach the SDK only after the superclass has handled them.
 */
package com.lanrato.cs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sh.androidptsdk.common.entity.PTAccountInfo;
import com.sh.androidptsdk.common.entity.PTPayBackInfo;
import com.sh.androidptsdk.common.entity.PTRequestPayInfo;
import com.sh.androidptsdk.utils.PTLogUtils;
import com.sh.androidptsdk.utils.PTObserver;
import com.sh.androidptsdk.utils.PTSdk;
import com.unity3d.player.UnityPlayer;
import com.lanbevex.mu.MessageType;
import com.lanbevex.mu.U3DInterface;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends MSCommonBaseActivity {

    /**
     * Written by the login callback on the SDK's calling thread and read by the worker thread
     * started there; nothing else in this class changes them.
     */
    private int uid;
    private String gid = "10";
    private String token;
    private String market_id = "100001";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The observer is registered before Initialization below is called.
        PTSdk.getInstance().PTSetObserver(new PTObserver() {
            @Override
            public void OnLoginNotify(PTAccountInfo ptAccountInfo) {
                if (ptAccountInfo != null){
                    // Only the outer info is null-checked, so its data object is expected to be
                    // present whenever a login is reported.
                    uid = ptAccountInfo.getData().getPlayers_id();
                    token = ptAccountInfo.getData().getToken();
                    PTLogUtils.d(String.format("ptAccountInfo = %s", ptAccountInfo.toString()));
                    //U3D回调登录通知
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject loginobj = new JSONObject();
                            try {
                                loginobj.put("uid", uid);
                                loginobj.put("token", token);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Print("登录Info" + loginobj.toString());
                            U3DInterface.SendMessage(MessageType.ON_LOGIN,loginobj.toString());
                        }
                    }).start();
                }
            }
            @Override
            public void OnPayNotify(PTPayBackInfo ptPayBackInfo) {
                // Payment results are only logged here; nothing is forwarded to Unity.
                if (ptPayBackInfo != null) {
                    PTLogUtils.d(String.format("PTPayBackInfo = %s", ptPayBackInfo.toString()));
                }
            }
            @Override
            public void OnSwitchAccount() {
                // Switching accounts is reported to the game as a logout with a null payload, the
                // same message LoginOut sends.
                U3DInterface.SendMessage(MessageType.ON_LOGOUT, null);
            }
        });
        PTSdk.getInstance().Initialization(MainActivity.this,gid,market_id,1);
    }

    @Override
    public void Login() {
        super.Login();
        // The SDK login call is posted to the UI thread instead of running on the caller's thread.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PTSdk.getInstance().doLogin();
            }
        });
    }

    @Override
    public void LoginOut() {
        super.LoginOut();
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Logging out does not call the SDK; it only tells Unity the player is logged out.
                U3DInterface.SendMessage(MessageType.ON_LOGOUT, null);

            }
        });
    }

    @Override
    public void Exit() {
        // isOpenExit is set true once the dialog is shown and reset to false only by Cancel;
        // Confirm never clears it, since it ends the process.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder build = new AlertDialog.Builder(MainActivity.this);
                build.setTitle("提示")
                        .setMessage("確定要退出遊戲？").setCancelable(false)
                        .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The optional exit listener runs before System.exit(0), which
                                // then terminates the whole process.
                                if (exitListener != null) {
                                    exitListener.onSureExit();
                                }
                                dialog.dismiss();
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
                isOpenExit = true;
            }
        });
    }

    /**
     * Joins every digit in str in order, not only the first run of digits: "60 Gems x2" gives
     * "602" and so 602. A string with no digits yields 1. A digit run too long for an int makes
     * parseInt throw NumberFormatException.
     */
    private int getNumber(String str){
        Pattern p = Pattern.compile("[0-9]");
        Matcher m = p.matcher(str);
        StringBuilder builder = new StringBuilder();
        while (m.find()) {
            builder.append(m.group());
        }
        if (builder.toString().isEmpty()){
            builder.append(1);
        }
        return Integer.parseInt(builder.toString());
    }

    @Override
    public void Pay(String payInfo) {
        super.Pay(payInfo);
        Log.d("客户端传的支付参数",payInfo);
        // payInfo needs at least seven space-separated tokens in this order: amount, type, role
        // id, Google id, product name, role id, order id. Fewer tokens throw
        // ArrayIndexOutOfBoundsException, and a product name that contains a space shifts every
        // later token.
        String[] payparamList = payInfo.split(" ");
        // Throws NumberFormatException if the first token is not a number.
        final Float Mony = Float.parseFloat(payparamList[0]);
        final String paytype = payparamList[1];
        final String RoleId = payparamList[2];
        final String GoogleId = payparamList[3];
        final String ProductName = payparamList[4];
        final String RoleID = payparamList[5];
        final String OrderId = payparamList[6];
        // The pass-through value joins the order id and zone id with a bar, e.g. "A100" and zone 3
        // give "A100|3".
        final String Ext = OrderId + "|" + zoneId;
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("支付参数","订单号："+OrderId
                        +" 透传："+Ext  + " 服务器ID："+Integer.valueOf(zoneId)+" 金额："+Mony
                        + " 角色ID："+roleId+" 商品名："+ProductName
                        + " 角色名："+roleName+" 谷歌内购ID："+GoogleId);

                PTRequestPayInfo payInfo = new PTRequestPayInfo();
                payInfo.setOrderId(OrderId);
                payInfo.setCpExtend(Ext);
                // zoneId must convert to an Integer, or this throws inside the posted runnable on
                // the UI thread.
                payInfo.setServerId(Integer.valueOf(zoneId));
                // A Google id containing "cz" takes its gold amount from the digits of the product
                // name (product "60 Gems" gives 60). Any other id sends gold 1.
                if(GoogleId.contains("cz")) {
                    payInfo.setGold(getNumber(ProductName));
                } else {
                    payInfo.setGold(1);
                }
                payInfo.setMoney(Mony);
                // roleId and roleName here are the inherited fields, not the role id tokens parsed
                // from payInfo.
                payInfo.setRoleId(roleId);
                payInfo.setProduct(ProductName);
                payInfo.setRoleName(roleName);
                payInfo.setProductId(GoogleId);
                payInfo.setGrepType("");
                PTSdk.getInstance().doPayVersion(payInfo);
            }
        });
    }

    @Override
    public void CreateRole(String roleInfo) {
        super.CreateRole(roleInfo);
        Log.d("角色数据CreateRole",roleInfo);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void UpdateLevel(int levelInfo) {
        super.UpdateLevel(levelInfo);
        Log.d("角色数据UpdateLevel",String.valueOf(levelInfo));
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void UpdatePlayerInfo(String playerInfo) {
        super.UpdatePlayerInfo(playerInfo);
        Log.d("角色数据UpdatePlayerInfo",playerInfo);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Window attach and detach are passed to the SDK after the superclass handles them.
        PTSdk.getInstance().onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PTSdk.getInstance().onDetachedFromWindow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PTSdk.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on to the SDK unchanged, whatever its request code.
        PTSdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the same fixed "00000" on every device.
     */
    public String GetDeviceID() {
        return "00000";
    }
}
