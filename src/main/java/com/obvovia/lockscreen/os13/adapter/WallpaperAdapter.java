/*
 * Lists the image files in the app's wallpaper folder as a column of tall thumbnails and reports
 * the path of a tapped one to the WallpaperResult callback. The folder is read once, in the
 * constructor, so files added later appear only in a new adapter.
 */
package com.obvovia.lockscreen.os13.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvovia.lockscreen.os13.until.OtherUntil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface WallpaperResult {
        void onItemClick(String image);
    }

    private final WallpaperResult wallpaperResult;
    /**
     * File paths, sorted, fixed after construction.
     */
    private final ArrayList<String> arr = new ArrayList<>();

    public WallpaperAdapter(Context context, WallpaperResult wallpaperResult) {
        this.wallpaperResult = wallpaperResult;
        // listFiles gives null when the folder does not exist, which leaves the list empty.
        File[] files = new File(OtherUntil.getStore(context) + "/wallpaper").listFiles();
        if (files != null) {
            // Sorted by path so the order is stable, e.g. s1.jpg before s2.jpg; subfolders are
            // skipped below.
            Arrays.sort(files);
            for (File file : files) {
                if (file.isFile()) {
                    arr.add(file.getPath());
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Each row is full width and 240 dp high, cropped to fill.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (240 * parent.getResources().getDisplayMetrics().density)));
        // ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(imageView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final String path = arr.get(position);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at a quarter of each side, so a 1080×1920 file becomes 270×480, a sixteenth of
        // the pixels.
        options.inSampleSize = 4;
        ((ImageView) holder.itemView).setImageBitmap(BitmapFactory.decodeFile(path, options));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // path is captured at each bind, so a recycled view reports the row it shows now.
                wallpaperResult.onItemClick(path);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arr.size();
    }
}
