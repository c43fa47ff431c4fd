/*
 * A banner page view that shows one drawable resource as a stretched image. The same instance
 * keeps the ImageView built in createView, so createView must run before bindView, which fills it
 * from an integer resource id.
 */
package com.jalvera.doctor.phone.widgets;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.jalvera.doctor.phone.widgets.banner.BannerViewHolder;

public class BannerImageHolder implements BannerViewHolder<Integer> {

    private ImageView mImageView;

    @Override
    public View createView(Context context) {
        // 返回一个imageView显示广告图内容
        mImageView = new ImageView(context);
        // FIT_XY stretches the image to the view's exact bounds and ignores its aspect ratio.
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return mImageView;
    }

    @Override
    public void bindView(Context context, int position, Integer data) {
        mImageView.setImageResource(data);
    }
}
