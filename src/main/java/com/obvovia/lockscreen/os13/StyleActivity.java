/*
 * A carousel of eight lock styles in an infinite cycle pager, where pos tracks the selected entry
 * as the page index modulo the list size. Both Apply and back show the full-screen ad, and its
 * close callback calls start(). Back first sets pos to -1, so start() saves nothing and only
 * finishes. Otherwise the index is stored with putStyle and MyService gets "update_view".
 */
package com.obvovia.lockscreen.os13;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.gigamole.infinitecycleviewpager.HorizontalInfiniteCycleViewPager;
import com.kha.crop.AdFull;
import com.obvovia.lockscreen.os13.adapter.StyleAdapter;
import com.obvovia.lockscreen.os13.item.ItemStyle;
import com.obvovia.lockscreen.os13.service.MyService;
import com.obvovia.lockscreen.os13.until.MyShare;

import java.util.ArrayList;

public class StyleActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The stored style is a position in this list, so reordering the entries changes which style
     * every saved value selects.
     */
    private ArrayList<ItemStyle> arr;
    private TextView tv;

    /**
     * Index into arr of the current page, or -1 after back is pressed.
     */
    private int pos;
    private AdFull adFull;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style);
        initData();
        tv = findViewById(R.id.tv_theme);
        TextView tvApply = findViewById(R.id.tv_apply);
        tvApply.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/roboto_regular.otf"));
        tvApply.setOnClickListener(this);
        HorizontalInfiniteCycleViewPager horizontalInfiniteCycleViewPager =
                findViewById(R.id.hicvp);
        horizontalInfiniteCycleViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The pager's index grows without limit, so it is reduced modulo the list size;
                // for example, page 8002 with 8 entries gives 2, "Photo Lock".
                pos = i%arr .size();
                tv.setText(arr.get(pos).getName());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        horizontalInfiniteCycleViewPager.setAdapter(new StyleAdapter(getSupportFragmentManager(), 0,arr));
        // Starts at a multiple of the list size plus the saved style; with 8 entries and style 2
        // that is item 8002, which maps back to entry 2.
        horizontalInfiniteCycleViewPager.setCurrentItem(arr.size()*1000+MyShare.getStyle(this),true);
         adFull = new AdFull(this, new AdFull.AdClose() {
            @Override
            public void onAdClose() {
                start();
            }

            @Override
            public void onLoad() {

            }
        });
    }


    private void initData() {
        arr = new ArrayList<>();
        arr.add(new ItemStyle(R.drawable.im_note10,"Note 10"));
        arr.add(new ItemStyle(R.drawable.im_phonex,"Phone 11"));
        arr.add(new ItemStyle(R.drawable.im_blackping,"Photo Lock"));
        arr.add(new ItemStyle(R.drawable.im_bts,"Circle Lock"));
        arr.add(new ItemStyle(R.drawable.im_halloween,"Circle_2 Lock"));
        arr.add(new ItemStyle(R.drawable.im_noel,"Christmas Lock"));
        arr.add(new ItemStyle(R.drawable.im_love,"Love Lock"));
        arr.add(new ItemStyle(R.drawable.im_s10,"Galaxy S10"));

    }

    @Override
    public void onClick(View view) {
     // The apply button is the only view registered here, so any click applies the style after the
     // ad.
     adFull.showAd();
    }

    @Override
    public void onBackPressed() {
        pos = -1;
        adFull.showAd();
    }
    private void start(){
        if(pos!=-1){
            MyShare.putStyle(this,pos);
            Intent intent = new Intent(StyleActivity.this, MyService.class);
            intent.setAction("update_view");
            startService(intent);
            Toast.makeText(this, "Complete", Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        adFull.destroy();
        super.onDestroy();
    }
}
