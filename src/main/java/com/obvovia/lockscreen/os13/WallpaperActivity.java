/*
 * A two-column grid of wallpapers supplied by WallpaperAdapter. Tapping one stores its path with
 * putImage at once and then shows the full-screen ad. When the ad closes, start() shows "Complete"
 * and finishes with RESULT_OK, and MainActivity then tells MyService to redraw under request 3.
 */
package com.obvovia.lockscreen.os13;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kha.crop.AdFull;
import com.kha.crop.BannerView;
import com.obvovia.lockscreen.os13.adapter.WallpaperAdapter;
import com.obvovia.lockscreen.os13.until.MyShare;

public class WallpaperActivity extends AppCompatActivity implements WallpaperAdapter.WallpaperResult {

    private AdFull adFull;
    private BannerView bannerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);
        RecyclerView recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new GridLayoutManager(this,2, LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(new WallpaperAdapter(this,this));
        bannerView = findViewById(R.id.bn_view);
        adFull  = new AdFull(this, new AdFull.AdClose() {
            @Override
            public void onAdClose() {
                start();
            }

            @Override
            public void onLoad() {

            }
        });
    }

    @Override
    public void onItemClick(String image) {
        // The image is saved before the ad, so the choice is recorded even though the result is
        // only sent after the ad closes.
        MyShare.putImage(this,image);
        adFull.showAd();
    }
    private void start(){
        Toast.makeText(this, "Complete", Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        bannerView.destroy();
        adFull.destroy();
        super.onDestroy();
    }
}
