package com.kha.crop.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/** Stand-in for the maker's loading dialog: a spinner. */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
