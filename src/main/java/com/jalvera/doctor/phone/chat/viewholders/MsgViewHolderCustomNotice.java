/*
 * Row holder for custom notice messages. As a middle item it has no avatar and its body is
 * centred, and it shows the notice text from the bound IM message's attachment.
 */
package com.jalvera.doctor.phone.chat.viewholders;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.jalvera.doctor.phone.R;
import com.jalvera.doctor.phone.chat.beans.CustomNoticeAttachment;

/**
 * [聊天界面]自定义通知消息Item<br>
 */
public class MsgViewHolderCustomNotice extends MsgViewHolderBase {

    public MsgViewHolderCustomNotice(BaseMultiItemQuickAdapter adapter) {
        super(adapter);
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_message_custom_notice;
    }

    @Override
    protected void inflateContentView() {
    }

    @Override
    protected void bindContentView() {
        // The text view is looked up on every bind, because inflateContentView stores nothing.
        TextView tvNotice = findViewById(R.id.messageNoticeItemBodyText);
        tvNotice.setText(getDisplayText());

    }

    protected String getDisplayText() {
        // Returns an empty string when the bound object is not an IMMessage; otherwise the
        // attachment is cast to CustomNoticeAttachment without a check, so another attachment type
        // throws ClassCastException.
        return message.getBindingMsg() instanceof IMMessage ? ((CustomNoticeAttachment) ((IMMessage)message.getBindingMsg()).getAttachment()).getContent() : "";
    }
}
