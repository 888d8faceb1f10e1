/*
 * Pages through a list of ItemStyle entries, one fragment per page showing that entry's image
 * resource. getItem passes only the resource id, through the fragment's arguments, and
 * StyleFragment reads it back when it builds its view.
 */
package com.obvovia.lockscreen.os13.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obvovia.lockscreen.os13.item.ItemStyle;

import java.util.ArrayList;

public class StyleAdapter extends FragmentStatePagerAdapter {
    private final ArrayList<ItemStyle> arr;

    public StyleAdapter(FragmentManager fm, int behavior, ArrayList<ItemStyle> arr) {
        super(fm, behavior);
        this.arr = arr;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("image", arr.get(position).getImage());
        StyleFragment fragment = new StyleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return arr.size();
    }

    public static class StyleFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The page is a bare ImageView; nothing is inflated.
            ImageView imageView = new ImageView(inflater.getContext());
            imageView.setImageResource(requireArguments().getInt("image"));
            return imageView;
        }
    }
}
