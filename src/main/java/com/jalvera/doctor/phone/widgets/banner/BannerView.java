/*
 * Stacks a ViewPager and a row of indicator dots, pinned bottom-centre, in one FrameLayout.
 * setPages installs an adapter that builds each page through a fresh holder. Each page change, new
 * page set or new icon pair rebuilds the dot row through updateIndicator. Dots appear only once
 * both pages and icons are set, in either order.
 */
package com.jalvera.doctor.phone.widgets.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * 广告轮播：一组可左右滑动的页面，底部圆点指示当前页。
 */
public class BannerView extends FrameLayout {
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    /**
     * Two drawable ids: index 0 for unselected dots and 1 for the selected one; while null, no
     * dots are shown.
     */
    private int[] indicatorIcons;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = dp(8);
        addView(indicatorLayout, params);
        // Keeps the selected dot in step whenever the pager's page changes.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    /**
     * Each page gets its own holder from creator: createView, then bindView with that page's item.
     */
    public <T> void setPages(final HolderCreator creator, final List<T> data) {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The size is read from the list passed to setPages each time the pager asks, so
                // the adapter holds that list itself.
                return data.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each instantiated page gets a new holder, so holders carry no state between
                // pages; the view it creates is both added to the container and returned as the
                // page key that isViewFromObject compares.
                BannerViewHolder<T> holder = (BannerViewHolder<T>) creator.createHolder();
                View view = holder.createView(container.getContext());
                holder.bindView(container.getContext(), position, data.get(position));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        updateIndicator(viewPager.getCurrentItem());
    }

    /**
     * @param icons {未选中, 选中} 圆点图标
     */
    public void setIndicatorIcons(int[] icons) {
        indicatorIcons = icons;
        updateIndicator(viewPager.getCurrentItem());
    }

    private void updateIndicator(int selected) {
        // The row is rebuilt from scratch, so missing icons or a missing adapter leave no dots at
        // all.
        indicatorLayout.removeAllViews();
        if (indicatorIcons == null || viewPager.getAdapter() == null) return;
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(indicatorIcons[i == selected ? 1 : 0]);
            dot.setPadding(dp(3), 0, dp(3), 0);
            indicatorLayout.addView(dot);
        }
    }

    private int dp(int value) {
        // Rounds dp to whole pixels: 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
