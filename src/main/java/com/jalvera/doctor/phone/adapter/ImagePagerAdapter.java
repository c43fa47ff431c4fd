/*
 * Shows a fixed list of pre-built ImageViews as ViewPager pages. instantiateItem attaches the view
 * at the requested position to the pager and returns that same view as the page key,
 * isViewFromObject matches pages by identity, and destroyItem detaches the view when the pager
 * drops the page.
 */
package com.jalvera.doctor.phone.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

    private ArrayList<ImageView> images;

    public ImagePagerAdapter(ArrayList<ImageView> images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        return images != null && images.size() > 0 ? images.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = images.get(position);
        container.addView(imageView);

        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
