/*
 * Shows images as endless ViewPager pages, each an ImageView that Glide fills from BASE_URL plus
 * one relative path taken from the list.
 */
package com.lanritro.libbanner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    private List<String> urls;

    BannerPagerAdapter(List<String> list) {
        this.urls = list;
    }

    private String buildUrl(int index) {
        return BannerManager.BASE_URL + urls.get(index);
    }

    // Effectively endless paging; positions wrap around the list.
    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Wraps the huge position into the list; with 3 paths, position 7 shows index 1. An empty
        // list makes % divide by zero and throw ArithmeticException.
        position = position % urls.size();
        ImageView imageView = new ImageView(container.getContext());
        container.addView(imageView);
        Glide.with(imageView).load(buildUrl(position)).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the ImageView itself.
        return view == object;
    }
}
