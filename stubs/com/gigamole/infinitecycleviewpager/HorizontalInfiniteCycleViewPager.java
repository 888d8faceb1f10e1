package com.gigamole.infinitecycleviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/** Stand-in for the infinite cycle view pager library: position p shows item p % count. */
public class HorizontalInfiniteCycleViewPager extends ViewPager {

    public HorizontalInfiniteCycleViewPager(Context context, AttributeSet attrs) {
        // Passes attrs only to ViewPager, so the library's page scale and offset attributes are
        // ignored and pages slide flat, without its cycle transform.
        super(context, attrs);
    }

    @Override
    public void setAdapter(final PagerAdapter adapter) {
        super.setAdapter(adapter == null ? null : new PagerAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount() == 0 ? 0 : Integer.MAX_VALUE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                return adapter.instantiateItem(container, position % adapter.getCount());
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                adapter.destroyItem(container, position % adapter.getCount(), object);
            }

            @Override
            public void finishUpdate(ViewGroup container) {
                adapter.finishUpdate(container);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return adapter.isViewFromObject(view, object);
            }
        });
    }
}
