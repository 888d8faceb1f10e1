package com.kha.crop.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.kha.crop.until.RateUntil;

/** Stand-in for the maker's rate dialog: Rate remembers the rating, opens the store page and tells RateResult. */
public class RateDialog extends AlertDialog {
    private final SharedPreferences preferences;

    public interface RateResult {
        void onRateClick();
    }

    public RateDialog(final Context context, final RateResult rateResult) {
        super(context);
        preferences = context.getSharedPreferences("rate_dialog", Context.MODE_PRIVATE);
        setMessage("Do you like this app?");
        setButton(BUTTON_POSITIVE, "Rate", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                preferences.edit().putBoolean("rate", true).apply();
                RateUntil.ratePkg(context, context.getPackageName());
                rateResult.onRateClick();
            }
        });
    }

    public boolean isRate() {
        return preferences.getBoolean("rate", false);
    }
}
