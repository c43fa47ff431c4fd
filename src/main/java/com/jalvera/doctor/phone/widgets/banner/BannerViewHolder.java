package com.jalvera.doctor.phone.widgets.banner;

import android.content.Context;
import android.view.View;

/**
 * One banner page: createView builds the page view, bindView fills it with the page's data.
 */
public interface BannerViewHolder<T> {
    View createView(Context context);

    void bindView(Context context, int position, T data);
}
