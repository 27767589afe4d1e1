/*
 * Launcher screen that checks the external-storage write permission, requests it if missing, and
 * then starts MainActivity by class name and finishes itself. MainActivity opens whether the
 * permission is granted or denied, so the request never blocks entry to the game.
 */
package com.lanrato.cs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class TL_StartActivity extends Activity {

    /**
     * The same code is passed to requestPermissions and checked in onRequestPermissionsResult.
     */
    private static int REQUEST_CODE = 1;
    private Activity mActivity;

    String[] permissions = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires requestWindowFeature to be called before any content is set, so it
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        super.onCreate(savedInstanceState);
        mActivity = this;
        try {
            int permission = ContextCompat.checkSelfPermission(this, permissions[0]);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        this,
                        permissions,
                        REQUEST_CODE
                );
            } else {
                startActivity();
            }
        }catch (Exception e){
            ActivityCompat.requestPermissions(
                    this,
                    permissions,
                    REQUEST_CODE
            );
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for any other request code are ignored and leave this screen open.
        if (requestCode == REQUEST_CODE) {
            // Both branches start MainActivity, so a denial still lets the game open.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity();
            } else {
                startActivity();
            }
        }
    }
    public void startActivity() {
        Intent it = new Intent();
        // MainActivity is named by a string, so renaming or moving it breaks only at runtime.
        it.setClassName(mActivity, "com.lanrato.cs.MainActivity");
        startActivity(it);
        // Finishing removes this screen from the back stack, so Back in the game does not return
        // to it.
        finish();
    }
}
