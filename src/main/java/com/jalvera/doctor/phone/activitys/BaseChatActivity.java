/*
 * Base for chat screens. It holds the title text, the more-menu icon and the unread badge that the
 * generated binding fills in. It routes the back arrow to the normal back handling and prepares
 * the call manager before a video inquiry.
 */
package com.jalvera.doctor.phone.activitys;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalvera.doctor.phone.BaseActivity;
import com.jalvera.doctor.phone.R;
import com.jalvera.doctor.phone.avchat.AVChatManager;
import com.jalvera.doctor.phone.widgets.drop.DropFake;

/**
 * 聊天界面基类：标题栏（返回、标题、更多菜单）和未读消息角标。
 * The subclass sets a layout holding the title bar ids and calls ButterKnife.bind(this).
 */
public abstract class BaseChatActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    protected TextView tvTitle;
    @BindView(R.id.iv_action_more_menu)
    protected ImageView ivActionMoreMenu;
    @BindView(R.id.df_unread_number)
    protected DropFake dfUnreadNumber;

    protected void setTitleText(String text) {
        tvTitle.setText(text);
    }

    @OnClick(R.id.tv_left_back)
    public void onBackClicked() {
        onBackPressed();
    }

    /**
     * 视频问诊开始：准备音视频通话。
     */
    protected void onVideoInquiryStart() {
        // The manager keeps only the application context, not the activity passed here, so it does
        // not hold on to this screen.
        AVChatManager.getInstance().init(this);
    }
}
