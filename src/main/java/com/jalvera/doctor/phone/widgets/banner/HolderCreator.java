package com.jalvera.doctor.phone.widgets.banner;

/**
 * Makes a new BannerViewHolder for each banner page.
 */
public interface HolderCreator {
    Object createHolder();
}
