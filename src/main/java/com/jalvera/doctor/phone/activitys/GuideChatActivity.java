/*
 * Shows a chat guide screen whose single click target forwards the user to the peer chat screen.
 */
package com.jalvera.doctor.phone.activitys;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvera.doctor.phone.BaseActivity;
import com.jalvera.doctor.phone.R;
import com.jalvera.doctor.phone.chat.P2PChatActivity;

public class GuideChatActivity extends BaseActivity {

    @OnClick(R.id.ll_guide_chat)
    public void onClick() {

        // Reuses the intent that opened this screen and retargets it, so any extras it carried
        // pass on to the chat screen; the guide then finishes with no transition animation.
        Intent intent = getIntent();
        intent.setClass(this, P2PChatActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_guide);
        ButterKnife.bind(this);
    }
}
