/*
 * Feeds a FragmentStatePagerAdapter one newFragment page per category model, and titles each page
 * with that category's getTitle. addcats appends categories, and the page count and titles follow
 * the list as it grows.
 */
package com.cydaro.Model.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.cydaro.Model.model;
import com.cydaro.ui.newFragment;

import java.util.ArrayList;
import java.util.List;

public class PagerAdapter extends FragmentStatePagerAdapter{
    List<model> categories;

    public PagerAdapter(FragmentManager fm) {
        super(fm);
        categories = new ArrayList<model>();

    }
    @Override
    public Fragment getItem(int i){
        // The fragment receives the whole category list and the index i rather than a single
        // category.
        return newFragment.newInstance(categories, i);
    }

    @Override
    public int getCount(){
        return categories.size();
    }
    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside the list throws IndexOutOfBoundsException.
        return categories.get(position).getTitle();
    }
    public void addcats(final model category) {
        categories.add(category);
        Log.e("add", "addcats: "+category );
        // Notifying the adapter refreshes the page count and titles after each appended category.
        notifyDataSetChanged();
    }
}
