package com.kha.crop.until;

import android.content.Context;

/** Stand-in for the maker's ShareSave: the stored paid flag, false until something writes it. */
public class ShareSave {
    private final Context context;

    public ShareSave(Context context) {
        this.context = context;
    }

    public boolean getPay() {
        return context.getSharedPreferences("share_save", Context.MODE_PRIVATE).getBoolean("pay", false);
    }
}
