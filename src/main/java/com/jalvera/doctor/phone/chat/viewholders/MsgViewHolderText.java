/*
 * Row holder for plain text messages. It shows the message content in a TextView whose background,
 * padding and text colour follow the direction, and it turns off the base container's bubble
 * background so only the text view's bubble shows.
 */
package com.jalvera.doctor.phone.chat.viewholders;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.jalvera.doctor.phone.R;
import com.jalvera.doctor.phone.utils.ScreenUtils;

/**
 * [聊天界面]文本消息Item<br>
 */
public class MsgViewHolderText extends MsgViewHolderBase {
    private TextView tvBody;
    public MsgViewHolderText(BaseMultiItemQuickAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_message_text;
    }

    @Override
    protected void inflateContentView() {
    }

    @Override
    protected void bindContentView() {
        layoutDirection();
        // Received text is black on the left bubble, and sent text is white on the right bubble.
        tvBody.setTextColor(isReceivedMessage() ? Color.BLACK : Color.WHITE);
        tvBody.setText(getDisplayText());

    }

    protected String getDisplayText() {
        return message.getContent();
    }

    private void layoutDirection() {
        // The view is fetched here rather than in the empty inflateContentView, so tvBody stays
        // null until the first bind.
        tvBody = findViewById(R.id.messageItemBodyText);

        if (isReceivedMessage()) {
            tvBody.setBackgroundResource(R.drawable.bg_message_left);
            // The larger 20dp padding sits on the left for received rows and on the right for sent
            // rows; top and bottom stay at 8dp.
            tvBody.setPadding(ScreenUtils.dpToPx(20.0F), ScreenUtils.dpToPx(8.0F), ScreenUtils.dpToPx(10.0F), ScreenUtils.dpToPx(8.0F));
        } else {
            tvBody.setBackgroundResource(R.drawable.bg_message_right);
            tvBody.setPadding(ScreenUtils.dpToPx(10.0F), ScreenUtils.dpToPx(8.0F), ScreenUtils.dpToPx(20.0F), ScreenUtils.dpToPx(8.0F));
        }
    }

    @Override
    protected int leftBackground() {
        // Returning 0 makes the base setContent clear the container's background, so only tvBody's
        // bubble drawable remains.
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}
