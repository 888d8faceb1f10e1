/*
 * A checklist that MainActivity opens until four requirements hold: drawing over other apps,
 * writing system settings, notification policy access and the camera permission. Each row opens
 * the matching system settings screen, or the camera permission request, only when that
 * requirement is missing. The settings rows do nothing below API 23. onResume re-runs every check
 * and swaps tick and cross icons, so coming back from a settings screen or the permission dialog
 * refreshes the list. Once all four pass, it shows "Complete" and closes itself.
 */
package com.obvovia.lockscreen.os13;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.obvovia.lockscreen.os13.until.OtherUntil;

public class PerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Status icons for the four rows; onResume is the only place that sets them.
     */
    private ImageView imDraw,imSetting,imCamera,imNoti;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_per);
        // The camera row is ll_per, and its icon is im_per.
        findViewById(R.id.ll_draw).setOnClickListener(this);
        findViewById(R.id.ll_setting).setOnClickListener(this);
        findViewById(R.id.ll_noti).setOnClickListener(this);
        findViewById(R.id.ll_per).setOnClickListener(this);
        imDraw = findViewById(R.id.im_check_draw);
        imSetting = findViewById(R.id.im_check_setting);
        imCamera = findViewById(R.id.im_per);
        imNoti = findViewById(R.id.im_check_noti);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_draw:
                if(!OtherUntil.checkDraw(this)){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The package: URI opens the overlay setting for this app directly rather than
                    // the full list.
                    startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName())));
                  }
                }
                break;
            case R.id.ll_setting:
                if(!OtherUntil.checkSystemWritePermission(this)){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                }
                break;
            case R.id.ll_noti:
                if(!OtherUntil.checkNotificationPolicy(this)){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        startActivity(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
                    }
                }
                break;
            case R.id.ll_per:
                 if(!OtherUntil.checkPerCamera(PerActivity.this)){
                     // The request code is not read back; the result is seen when onResume runs
                     // again after the dialog closes.
                     ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CAMERA},1);
                 }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(OtherUntil.checkSystemWritePermission(this)){
            imSetting.setImageResource(R.drawable.ic_done_black_24dp);
        }else {
            imSetting.setImageResource(R.drawable.ic_close_black_24dp);
        }
        if(OtherUntil.checkDraw(this)){
            imDraw.setImageResource(R.drawable.ic_done_black_24dp);
        }else {
            imDraw.setImageResource(R.drawable.ic_close_black_24dp);
        }
        if(OtherUntil.checkNotificationPolicy(this)){
            imNoti.setImageResource(R.drawable.ic_done_black_24dp);
        }else {
            imNoti.setImageResource(R.drawable.ic_close_black_24dp);
        }
        if(OtherUntil.checkPerCamera(PerActivity.this)){
            imCamera.setImageResource(R.drawable.ic_done_black_24dp);
        }else {
            imCamera.setImageResource(R.drawable.ic_close_black_24dp);
        }
        // It finishes only when every check passes, so a partial grant keeps the list open with
        // the missing items crossed.
        if(OtherUntil.checkSystemWritePermission(this)&&OtherUntil.checkDraw(this)&&OtherUntil.checkNotificationPolicy(this)&&OtherUntil.checkPerCamera(PerActivity.this)){
            Toast.makeText(this, "Complete", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
