/*
 * First-run guide: it builds one full-screen ImageView per guide picture and pages through them in
 * a ViewPager. The experience button appears only on the last page. A click on it records that the
 * guide was seen and then opens login.
 */
package com.jalvera.doctor.phone.activitys;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvera.doctor.phone.BaseActivity;
import com.jalvera.doctor.phone.R;
import com.jalvera.doctor.phone.adapter.ImagePagerAdapter;
import com.jalvera.doctor.phone.utils.AppPreferences;

import java.util.ArrayList;

/**
 * 首次启动的引导页：左右滑动浏览引导图，最后一页显示"立即体验"进入登录。
 */
public class GuideActivity extends BaseActivity {
    @BindView(R.id.boot_page_viewpager)
    ViewPager bootPageViewpager;
    @BindView(R.id.immediate_experience_btn)
    Button immediateExperienceBtn;

    /**
     * Pages follow this order; adding an entry adds a page and moves the button to the new last
     * index.
     */
    private static final int[] GUIDE_IMAGES = {
            R.drawable.bg_guide_page_one,
            R.drawable.bg_guide_page_two,
            R.drawable.bg_guide_page_three
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);

        // Declared final because the page listener reads its size; with three images the button
        // shows at position 2.
        final ArrayList<ImageView> images = new ArrayList<>();
        for (int res : GUIDE_IMAGES) {
            ImageView imageView = new ImageView(this);
            // FIT_XY stretches each picture to fill the page without keeping its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(res);
            images.add(imageView);
        }
        bootPageViewpager.setAdapter(new ImagePagerAdapter(images));
        // The button shows only on the last page.
        bootPageViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // onPageSelected does not fire for the page shown first, so the button's state on
                // page 0 comes from the layout.
                immediateExperienceBtn.setVisibility(position == images.size() - 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * 立即体验：引导只看一次，之后启动直接进入登录。
     */
    @OnClick(R.id.immediate_experience_btn)
    public void onClick() {
        AppPreferences.putBoolean("is_first_enter_guide", false);
        LoginActivity.start(this);
    }
}
