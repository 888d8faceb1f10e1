package com.kha.crop.until;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Stand-in for the maker's RateUntil: opens a package's store page, in a browser when no store app is there. */
public class RateUntil {
    public static void ratePkg(Context context, String pkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
        }
        context.startActivity(intent);
    }
}
