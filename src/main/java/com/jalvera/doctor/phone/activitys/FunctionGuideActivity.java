/*
 * Full-screen hint shown before the main screen. A tap anywhere on the guide layout opens
 * MainActivity and finishes this screen, so going back from the main screen does not return here.
 */
package com.jalvera.doctor.phone.activitys;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvera.doctor.phone.BaseActivity;
import com.jalvera.doctor.phone.R;

/**
 * 功能引导：首次进入主界面前显示一次的全屏提示，点击任意处进入主界面。
 */
public class FunctionGuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_guide);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.ll_func_guide)
    public void onClick() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
