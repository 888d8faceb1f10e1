package com.kha.crop;

import android.app.Activity;

/** Stand-in for the maker's PhotoKha, which MainActivity only constructs: it does nothing. */
public class PhotoKha {
    public PhotoKha(Activity activity) {
    }
}
