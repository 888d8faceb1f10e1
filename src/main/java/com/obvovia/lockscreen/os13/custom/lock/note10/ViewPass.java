/*
 * Builds its views itself: a title, a line of fill dots, and four rows of three keys that are read
 * back through their String tags. Digits collect in code until four are typed; then check acts on
 * status and empties the buffer, and update redraws the title and dots after every change. Results
 * go to the PassResult given to setPassResult, which must be set before a Cancel or a finished
 * code. setStatus discards any half-typed code or first entry.
 */
package com.obvovia.lockscreen.os13.custom.lock.note10;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvovia.lockscreen.os13.inf.PassResult;
import com.obvovia.lockscreen.os13.until.MyShare;
import com.obvovia.lockscreen.os13.until.OtherUntil;

/**
 * 4-digit code pad, keys tagged with their labels. Status 1 sets a code typed twice; 2 asks for the
 * stored code, then goes on as 1; 3 removes the stored code once typed; 0 unlocks.
 */
public class ViewPass extends LinearLayout implements View.OnClickListener {
    private final TextView tvTitle, tvDots;
    /**
     * Digits typed so far, never more than four, because check empties it on the fourth.
     */
    private final StringBuilder code = new StringBuilder();
    private PassResult passResult;
    private int status;
    /**
     * The first entry of a new code while status is 1; null before that and after a mismatch.
     */
    private String first;

    public ViewPass(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        tvTitle = addText(this, "", 18);
        tvDots = addText(this, "", 24);
        // The photo styles show AddPhotoActivity's photos on the digit keys.
        boolean photo = MyShare.isPhotoStyle(context);
        int size = (int) (72 * getResources().getDisplayMetrics().density);
        LinearLayout row = null;
        for (int i = 0; i < 12; i++) {
            // A new row starts at i = 0, 3, 6 and 9.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                row.setBaselineAligned(false);
                addView(row);
            }
            // Keys 0–8 are labelled 1–9, 9 is Cancel, 10 is 0 and 11 is Delete, which gives a
            // phone-style pad.
            String key = i == 9 ? "Cancel" : i == 10 ? "0" : i == 11 ? "Delete" : String.valueOf(i + 1);
            // One-character labels are digits and get 28 sp; Cancel and Delete get 14 sp.
            TextView tvKey = addText(row, key, key.length() == 1 ? 28 : 14);
            tvKey.setTag(key);
            tvKey.setOnClickListener(this);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(8, 8, 8, 8);
            tvKey.setLayoutParams(params);
            tvKey.setBackgroundColor(0x40ffffff);
            // Only digit keys can carry a photo, and only when the style is a photo style and the
            // digit's file decodes.
            Bitmap bitmap = photo && key.length() == 1 ? BitmapFactory.decodeFile(OtherUntil.getPhotoPath(context, Integer.parseInt(key))) : null;
            if (bitmap != null) {
                tvKey.setBackground(new BitmapDrawable(getResources(), bitmap));
                // On a photo key the digit text is hidden unless show-number is on; the tag still
                // holds the digit.
                if (!MyShare.getShowNum(context)) {
                    tvKey.setText("");
                }
            }
        }
        update();
    }

    private TextView addText(LinearLayout parent, String text, int sp) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextSize(sp);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        parent.addView(textView);
        return textView;
    }

    public void setPassResult(PassResult passResult) {
        this.passResult = passResult;
    }

    public void setStatus(int status) {
        this.status = status;
        first = null;
        code.setLength(0);
        update();
    }

    @Override
    public void onClick(View view) {
        // The key is known by its tag, not its shown text, so photo keys without text still work.
        String key = (String) view.getTag();
        if (MyShare.isSound(getContext())) {
            ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEY_CLICK, 1f);
        }
        if (MyShare.isVibration(getContext())) {
            ((Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(30);
        }
        // Cancel drops the partial code but leaves status and the first entry as they are.
        if (key.equals("Cancel")) {
            code.setLength(0);
            passResult.onCancel();
        } else if (key.equals("Delete")) {
            if (code.length() > 0) {
                code.setLength(code.length() - 1);
            }
        } else {
            code.append(key);
            // The fourth digit runs check at once; the update after it then shows the cleared
            // dots.
            if (code.length() == 4) {
                check();
            }
        }
        update();
    }

    /**
     * Status 1 takes two entries: the first is kept, an equal second is saved and reported, and a
     * different one starts over. Every other status first compares against the stored code. A
     * match at status 2 moves to setting a new code, at 3 clears the stored code and reports done,
     * and at 0 only reports done.
     */
    private void check() {
        String typed = code.toString();
        code.setLength(0);
        if (status == 1) {
            if (first == null) {
                first = typed;
            } else if (first.equals(typed)) {
                MyShare.putPass(getContext(), typed);
                passResult.onDone();
            } else {
                first = null;
                Toast.makeText(getContext(), "Passwords do not match", Toast.LENGTH_SHORT).show();
            }
        } else if (!typed.equals(MyShare.getPass(getContext()))) {
            Toast.makeText(getContext(), "Wrong password", Toast.LENGTH_SHORT).show();
        } else if (status == 2) {
            // first is still null here, so the title now asks for the new code.
            status = 1;
        } else {
            if (status == 3) {
                MyShare.putPass(getContext(), "");
            }
            passResult.onDone();
        }
    }

    private void update() {
        tvTitle.setText(status == 2 ? "Enter old password" : status != 1 ? "Enter password"
                : first == null ? "Enter new password" : "Confirm new password");
        // Filled dots for typed digits and hollow ones for the rest: with 3 typed this gives "●●●"
        // plus "○".
        tvDots.setText("●●●●".substring(4 - code.length()) + "○○○○".substring(code.length()));
    }
}
