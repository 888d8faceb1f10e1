/*
 * Static helpers for permission checks, file locations under the app's folder on external storage,
 * bitmap saving and a cheap blur, and intents for a store listing or a share sheet. getPhotoPath
 * builds on getStore, and both AddPhotoActivity and ViewPass use it, so they agree on where a
 * digit's photo lives.
 */
package com.obvovia.lockscreen.os13.until;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class OtherUntil {
    public static boolean checkDraw(Context context) {
        // Before Android 6 this permission is granted at install, so the check returns true; the
        // same holds for the three checks below.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static boolean checkSystemWritePermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context);
    }

    public static boolean checkPerCamera(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkNotificationPolicy(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).isNotificationPolicyAccessGranted();
    }

    public static String getStore(Context context) {
        // The folders under this path are not created here; callers make them before writing.
        return Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName();
    }

    public static String getPhotoPath(Context context, int digit) {
        // Digit 5 maps to <store>/photo/5.jpg.
        return getStore(context) + "/photo/" + digit + ".jpg";
    }

    public static Bitmap getBitmapFromAsset(Context context, String folder, String name) throws IOException {
        // The stream is closed by try-with-resources; an undecodable image returns null, while a
        // missing asset throws.
        try (InputStream inputStream = context.getAssets().open(folder + "/" + name)) {
            return BitmapFactory.decodeStream(inputStream);
        }
    }

    public static void saveFile(String path, Bitmap bitmap) {
        // Opening fails if the folder is missing, and the exception is only printed, so the caller
        // cannot tell whether the file was written.
        try (FileOutputStream outputStream = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, outputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // shrunk by the radius, then stretched back with filtering
    public static Bitmap blur(Context context, Bitmap bitmap, int radius) {
        // Each side is divided by radius and kept at least 1: a 400×300 image with radius 4
        // shrinks to 100×75, and a 30-wide image with radius 50 to width 1.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / radius), Math.max(1, bitmap.getHeight() / radius), true);
        // Scaling back to full size with filtering spreads the lost detail into a blur.
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }

    public static void openMyStore(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Obvovia"));
        // When no app handles the market scheme, the same search opens in a browser.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setData(Uri.parse("https://play.google.com/store/search?q=pub:Obvovia"));
        }
        context.startActivity(intent);
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is this package's store page.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, "Share"));
    }
}
