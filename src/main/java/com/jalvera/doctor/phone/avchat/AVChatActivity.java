package com.jalvera.doctor.phone.avchat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvera.doctor.phone.BaseActivity;
import com.jalvera.doctor.phone.R;
import com.jalvera.doctor.phone.avchat.event.AvChatCommand;
import com.jalvera.doctor.phone.avchat.floatshow.FloatWindowService;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频通话界面：显示对方账号和通话状态，可挂断或缩小为小窗。
 * No video is carried (no camera, microphone or media service): a placeholder stands where the
 * video would show.
 */
public class AVChatActivity extends BaseActivity {
    /**
     * source 103 starts a call with account; 102 brings back the call in progress.
     * incoming: the doctor answers the patient's video request (true) or calls the patient (false).
     */
    public static void start(Context context, int source, String account, boolean incoming) {
        Intent intent = new Intent(context, AVChatActivity.class);
        intent.putExtra("source", source);
        intent.putExtra("account", account);
        intent.putExtra("incoming", incoming);
        context.startActivity(intent);
    }

    private TextView tvAccount;
    private TextView tvState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avchat);
        tvAccount = findViewById(R.id.tv_avchat_account);
        tvState = findViewById(R.id.tv_avchat_state);
        findViewById(R.id.btn_avchat_hangup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AVChatManager.getInstance().hangUp();
            }
        });
        findViewById(R.id.btn_avchat_minimize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                minimize();
            }
        });
        AVChatManager.getInstance().setChatActivity(this);
        showCall(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showCall(intent);
    }

    private void showCall(Intent intent) {
        if (intent.getIntExtra("source", 0) == 103) {
            AVChatManager.getInstance().call(intent.getStringExtra("account"));
            tvState.setText(intent.getBooleanExtra("incoming", false) ? "正在接通…" : "正在呼叫…");
        }
        tvAccount.setText(AVChatManager.getInstance().getCallInfo());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The call screen is back, so the small window goes away.
        FloatWindowService.stop(this);
    }

    /**
     * 缩小：通话继续，界面退到后台并显示小窗(101)。
     */
    private void minimize() {
        EventBus.getDefault().post(new AvChatCommand(101));
        moveTaskToBack(true);
    }

    /**
     * Back keeps the call going, like minimising.
     */
    @Override
    public void onBackPressed() {
        minimize();
    }

    public boolean isAlive() {
        return !isFinishing() && !isActivityDestroyed();
    }

    @Override
    protected void onDestroy() {
        if (AVChatManager.getInstance().getChatActivity() == this) {
            AVChatManager.getInstance().setChatActivity(null);
        }
        super.onDestroy();
    }
}
