package com.kha.crop;

import android.app.Activity;

/** Stand-in for the maker's full-screen ad: there is no ad, so showAd() closes it at once. */
public class AdFull {
    private final AdClose adClose;

    public interface AdClose {
        void onAdClose();

        void onLoad();
    }

    public AdFull(Activity activity, AdClose adClose) {
        this.adClose = adClose;
    }

    public void showAd() {
        adClose.onAdClose();
    }

    public void destroy() {
    }
}
