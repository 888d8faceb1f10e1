/*
 * Lets the user pick a gallery image for each digit 0–9 and saves it as that digit's key photo.
 * onCreate builds ten square keys in digit order and shows any photo already saved. Tapping a key
 * opens a content picker with the digit as the request code, and onActivityResult reads that code
 * back to know which digit to save. After saving, it repaints the key and starts MyService with
 * "update_view", so a lock already on screen is rebuilt with the new photo.
 */
package com.obvovia.lockscreen.os13;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.obvovia.lockscreen.os13.service.MyService;
import com.obvovia.lockscreen.os13.until.OtherUntil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class AddPhotoActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds the keys in digit order, so child index i is the key for digit i; showPhoto relies on
     * this.
     */
    private GridLayout glPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_photo);
        glPhoto = findViewById(R.id.gl_photo);
        // 96 dp in pixels, e.g. 288 px at density 3.
        int size = (int) (96 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < 10; i++) {
            TextView tvKey = new TextView(this);
            tvKey.setText(String.valueOf(i));
            tvKey.setTextSize(28);
            tvKey.setGravity(Gravity.CENTER);
            // The Integer tag doubles as the request code in onClick.
            tvKey.setTag(i);
            tvKey.setOnClickListener(this);
            tvKey.setBackgroundColor(Color.LTGRAY);
            glPhoto.addView(tvKey, size, size);
            showPhoto(i);
        }
    }

    private void showPhoto(int digit) {
        // A missing or unreadable file decodes to null, and the key keeps its grey background.
        Bitmap bitmap = BitmapFactory.decodeFile(OtherUntil.getPhotoPath(this, digit));
        if (bitmap != null) {
            glPhoto.getChildAt(digit).setBackground(new BitmapDrawable(getResources(), bitmap));
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Request codes 0–9 map straight back to digits in onActivityResult.
        startActivityForResult(Intent.createChooser(intent, getString(R.string.app_name)), (int) view.getTag());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without a URI changes nothing.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap bitmap = null;
        try (InputStream inputStream = getContentResolver().openInputStream(data.getData())) {
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
            return;
        }
        // saveFile does not create folders, so the photo folder is made first; without it the
        // write fails and is only logged.
        new File(OtherUntil.getStore(this) + "/photo").mkdirs();
        // Stored at a fixed 256×256 whatever the source aspect ratio.
        OtherUntil.saveFile(OtherUntil.getPhotoPath(this, requestCode), Bitmap.createScaledBitmap(bitmap, 256, 256, true));
        showPhoto(requestCode);
        Intent intent = new Intent(this, MyService.class);
        intent.setAction("update_view");
        startService(intent);
        Toast.makeText(this, "Complete", Toast.LENGTH_SHORT).show();
    }
}
