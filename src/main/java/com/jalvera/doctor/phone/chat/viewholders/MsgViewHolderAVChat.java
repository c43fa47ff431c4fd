/*
 * Shows a call-record chat item: the base class inflates the content layout, and then the body
 * text is coloured by message direction and prefixed with a video-call tag.
 */
package com.jalvera.doctor.phone.chat.viewholders;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.jalvera.doctor.phone.R;

/**
 * [聊天界面]音视频通话记录Item<br>
 */
public class MsgViewHolderAVChat extends MsgViewHolderBase {
    private TextView tvBody;

    public MsgViewHolderAVChat(BaseMultiItemQuickAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_message_avchat;
    }

    @Override
    protected void inflateContentView() {
        // tvBody stays null until this hook has run, so bindContentView depends on it running
        // first.
        tvBody = findViewById(R.id.message_item_avchat_text);
    }

    @Override
    protected void bindContentView() {
        tvBody.setTextColor(isReceivedMessage() ? Color.BLACK : Color.WHITE);
        String content = message.getContent();
        // A null or empty content shows the tag alone; any other content follows the tag after one
        // space.
        tvBody.setText(TextUtils.isEmpty(content) ? "[视频通话]" : "[视频通话] " + content);
    }
}
