/*
 * The lock view is the one piece of state: showLock adds it to the window manager only if none is
 * up, and removeLock takes it down, so repeated triggers give a single lock. With a stored code
 * the lock carries a ViewPass whose onDone removes it; with no code the pad is hidden and any tap
 * on the lock removes it. The screen-off receiver is registered once per instance and unregistered
 * in onDestroy.
 */
package com.obvovia.lockscreen.os13.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvovia.lockscreen.os13.R;
import com.obvovia.lockscreen.os13.custom.lock.note10.ViewPass;
import com.obvovia.lockscreen.os13.inf.PassResult;
import com.obvovia.lockscreen.os13.until.MyShare;

/** The lock: shown on screen-off after a plain start, at once on "start_lock"; "update_view" redraws it. */
public class MyService extends Service implements PassResult, View.OnClickListener {
    /**
     * Non-null exactly while the lock is attached to the window manager.
     */
    private View lockView;
    /**
     * Prevents a second registration, and prevents unregistering a receiver that was never
     * registered.
     */
    private boolean registered;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showLock();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart delivers a null intent, which falls to the last branch and registers
        // the receiver again.
        String action = intent == null ? null : intent.getAction();
        if ("start_lock".equals(action)) {
            showLock();
        } else if ("update_view".equals(action)) {
            // Only a lock already on screen is rebuilt, so an update never shows a lock by itself.
            if (lockView != null) {
                removeLock();
                showLock();
            }
        } else if (!registered) {
            // In this mode nothing is shown now; the lock appears the next time the screen turns
            // off.
            registerReceiver(receiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
            registered = true;
        }
        return START_STICKY;
    }

    private void showLock() {
        // Keeps a single lock however many triggers arrive.
        if (lockView != null) {
            return;
        }
        lockView = LayoutInflater.from(this).inflate(R.layout.view_lock, null);
        // If the stored path does not decode, the layout's own wallpaper stays.
        Bitmap bitmap = BitmapFactory.decodeFile(MyShare.getImage(this));
        if (bitmap != null) {
            ((ImageView) lockView.findViewById(R.id.im_wallpaper)).setImageBitmap(bitmap);
        }
        ((TextView) lockView.findViewById(R.id.tc_time)).setTextColor(MyShare.getColorTime(this));
        ((TextView) lockView.findViewById(R.id.tc_date)).setTextColor(MyShare.getColorTime(this));
        ViewPass viewPass = lockView.findViewById(R.id.view_pass);
        // An empty stored code means no code is set.
        if (MyShare.getPass(this).isEmpty()) {
            viewPass.setVisibility(View.GONE);
            lockView.setOnClickListener(this);
        } else {
            viewPass.setPassResult(this);
            // Status 0 only checks the code, and onDone then removes the lock.
            viewPass.setStatus(0);
        }
        ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(lockView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? LayoutParams.TYPE_APPLICATION_OVERLAY : LayoutParams.TYPE_PHONE,
                LayoutParams.FLAG_FULLSCREEN | LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT));
    }

    private void removeLock() {
        if (lockView != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(lockView);
            // Cleared so that showLock can add a fresh view next time.
            lockView = null;
        }
    }

    @Override
    public void onDone() {
        removeLock();
    }

    @Override
    public void onClick(View view) {
        removeLock();
    }

    @Override
    public void onCancel() {
        // The lock stays until the right code is typed.
    }

    @Override
    public void onDestroy() {
        if (registered) {
            unregisterReceiver(receiver);
        }
        removeLock();
        super.onDestroy();
    }
}
