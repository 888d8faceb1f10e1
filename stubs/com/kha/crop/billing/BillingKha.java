package com.kha.crop.billing;

import android.app.Activity;
import android.widget.Toast;

/** Billing stand-in: the "remove ads" purchase is not available, so it answers unpaid. */
public class BillingKha {
    private final Activity activity;

    public BillingKha(Activity activity) {
        this.activity = activity;
    }

    public void onStart() {
        Toast.makeText(activity, "Purchase is not available", Toast.LENGTH_SHORT).show();
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
