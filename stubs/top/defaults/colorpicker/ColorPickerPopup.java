package top.defaults.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/** Stand-in for the colorpicker library's popup: a dialog of sliders tagged with their names. */
public class ColorPickerPopup implements SeekBar.OnSeekBarChangeListener {
    private final Builder builder;
    // hue 0-360, saturation 0-100, brightness 0-100, alpha 0-255
    private int[] values;
    private TextView tvValue;

    public interface ColorPickerObserver {
        void onColorPicked(int color);
    }

    private ColorPickerPopup(Builder builder) {
        this.builder = builder;
    }

    /**
     * Shows an AlertDialog of seek bars, unlike the library, which shows a popup window over
     * parent with a hue and saturation color wheel and sliders.
     */
    public void show(View parent, final ColorPickerObserver observer) {
        float[] hsv = new float[3];
        Color.colorToHSV(builder.initialColor, hsv);
        values = new int[]{Math.round(hsv[0]), Math.round(hsv[1] * 100), Math.round(hsv[2] * 100),
                builder.enableAlpha ? Color.alpha(builder.initialColor) : 255};
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        tvValue = new TextView(parent.getContext());
        tvValue.setMinHeight(120);
        layout.addView(tvValue);
        addSlider(layout, "hue", 0, 360);
        addSlider(layout, "saturation", 1, 100);
        if (builder.enableBrightness) {
            addSlider(layout, "brightness", 2, 100);
        }
        if (builder.enableAlpha) {
            addSlider(layout, "alpha", 3, 255);
        }
        update();
        new AlertDialog.Builder(parent.getContext())
                .setView(layout)
                .setPositiveButton(builder.okTitle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        observer.onColorPicked(getColor());
                    }
                })
                .setNegativeButton(builder.cancelTitle, null)
                .show();
    }

    private void addSlider(LinearLayout layout, String name, int index, int max) {
        SeekBar seekBar = new SeekBar(layout.getContext());
        seekBar.setTag(name);
        seekBar.setId(index);
        seekBar.setMax(max);
        seekBar.setProgress(values[index]);
        seekBar.setOnSeekBarChangeListener(this);
        layout.addView(seekBar);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        values[seekBar.getId()] = progress;
        update();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    private int getColor() {
        return Color.HSVToColor(values[3], new float[]{values[0], values[1] / 100f, values[2] / 100f});
    }

    private void update() {
        if (builder.showIndicator) {
            // the indicator: the value's background
            tvValue.setBackgroundColor(getColor());
        }
        if (builder.showValue) {
            tvValue.setText(String.format("#%08X", getColor()));
        }
    }

    public static class Builder {
        private int initialColor = Color.WHITE;
        private boolean enableBrightness = true, enableAlpha, showIndicator = true, showValue = true;
        private String okTitle = "OK", cancelTitle = "Cancel";

        public Builder(Context context) {
        }

        public Builder initialColor(int color) { initialColor = color; return this; }

        public Builder enableBrightness(boolean enable) { enableBrightness = enable; return this; }

        public Builder enableAlpha(boolean enable) { enableAlpha = enable; return this; }

        public Builder okTitle(String title) { okTitle = title; return this; }

        public Builder cancelTitle(String title) { cancelTitle = title; return this; }

        public Builder showIndicator(boolean show) { showIndicator = show; return this; }

        public Builder showValue(boolean show) { showValue = show; return this; }

        public ColorPickerPopup build() {
            return new ColorPickerPopup(this);
        }
    }
}
