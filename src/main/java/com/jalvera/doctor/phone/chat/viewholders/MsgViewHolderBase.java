/*
 * Base class for the chat row holders. convert is the entry point: it stores the row view and
 * message, looks up the shared views, inflates the subclass's content layout into the content
 * container once, then calls refresh. refresh sets the avatar, timestamp, send status, click
 * handlers, bubble placement and read receipt, then calls the subclass's bindContentView last.
 * Subclasses give a layout id plus inflate and bind hooks, and may override the avatar, bubble,
 * middle-item and background choices. Whether a message is received decides which avatar shows,
 * which side the bubble sits on and which background it gets.
 */
package com.jalvera.doctor.phone.chat.viewholders;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.jalvera.doctor.phone.R;
import com.jalvera.doctor.phone.chat.adapter.MsgRecyclerAdapter;
import com.jalvera.doctor.phone.chat.beans.BaseMessage;
import com.jalvera.doctor.phone.chat.constants.MsgDirectionEnum;
import com.jalvera.doctor.phone.chat.constants.MsgStatusEnum;
import com.jalvera.doctor.phone.chat.widgets.CircleImageView;
import com.jalvera.doctor.phone.utils.DateUtils;
import com.jalvera.doctor.phone.utils.Logger;

/**
 * [聊天界面]消息条目展示和发送处理基类<br>
 */
public abstract class MsgViewHolderBase extends RecyclerViewHolder<BaseMultiItemQuickAdapter, BaseViewHolder, BaseMessage> {

    /***************************** Basic method ***************************/

    protected Context context;
    /**
     * The root of the row currently bound; convert sets it, and findViewById depends on it, so
     * lookups made before convert throw.
     */
    private View view;

    public MsgViewHolderBase(BaseMultiItemQuickAdapter adapter) {
        super(adapter);
        // getMsgAdapter casts this field, so the adapter passed in must be a MsgRecyclerAdapter.
        this.adapter = adapter;
    }

    /***************************** Common ***************************/

    protected BaseMessage message;

    private CircleImageView avatarLeft;

    private CircleImageView avatarRight;

    protected TextView timeTextView;

    protected TextView nameTextView;

    protected FrameLayout contentContainer;

    protected View alertButton;

    protected TextView readReceiptTextView;

    protected ProgressBar progressBar;

    protected BaseMultiItemQuickAdapter adapter;

    // 内容区域点击事件响应处理,开发者可以重载
    protected void onItemClick() {
    }

    /**
     * The receipt appears only on the message whose uuid equals the adapter's getReceiptUuid; an
     * empty value hides it on every item.
     */
    private void setReadReceipt() {
        if (!TextUtils.isEmpty(getMsgAdapter().getReceiptUuid())) {
            if (message.getUuid().equals(getMsgAdapter().getReceiptUuid())) {
                readReceiptTextView.setVisibility(View.VISIBLE);
            } else {
                readReceiptTextView.setVisibility(View.GONE);
            }
        } else {
            readReceiptTextView.setVisibility(View.GONE);
        }
    }

    // 更新本Item数据
    public void refreshCurrentItem() {
        // Skips the refresh before the first convert, while message and the view fields are still
        // null.
        if (message != null) {
            refresh();
        }
    }

    /**
     * Searches only within the current row's item view.
     */
    protected <T extends View> T findViewById(int id) {
        return view.findViewById(id);
    }

    /**
     * 该消息是否为接收到的消息
     */
    protected boolean isReceivedMessage() {
        // Any direction other than In counts as sent, which picks the right-hand avatar, bubble
        // side and background.
        return message.getMsgDirection() == MsgDirectionEnum.In;
    }

    /**
     * Each view must already have LayoutParams, and every view passed gets the same width and
     * height.
     */
    protected void setLayoutParams(int width, int height, View... views) {
        for (View view : views) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    protected final void setGravity(View view, int gravity) {
        // The view must sit inside a FrameLayout; only the existing params object is changed, and
        // setLayoutParams is not called.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.gravity = gravity;
    }

    protected int leftBackground() {
        return R.drawable.bg_message_left;
    }

    protected int rightBackground() {
        return R.drawable.bg_message_right;
    }

    /**
     * 是否依靠消息气泡背景标识身份
     */
    protected boolean isShowBubble() {
        return true;
    }

    protected boolean isMiddleItem() {
        return false;
    }

    /**
     * 是否显示头像
     */
    protected boolean isShowHeadImage() {
        return true;
    }

    protected void downloadAttachment(IMMessage msg) {
        if (msg.getAttachment() != null) {

            // Only FileAttachment messages start a download; other attachment types are ignored.
            if (msg.getAttachment() instanceof FileAttachment) {
                NIMClient.getService(MsgService.class).downloadAttachment(msg, true);
            }
        }
    }

    @Override
    public void convert(BaseViewHolder holder, BaseMessage data) {
        // holder.itemView becomes the root for every later findViewById, so it must be set before
        // inflate; a null itemView ends the bind early.
        this.view = holder.itemView;
        if (view == null) {
            Logger.logInfo("----itemView为空----");
            return;
        }

        // 获取主视图content，所有消息类型都包含
        this.context = view.getContext();
        this.message = data;
        // inflate has to run before refresh, because refresh uses the view fields that inflate
        // assigns.
        inflate();
        refresh();
    }

    /****************************** View ***************************/

    protected final void inflate() {
        timeTextView = findViewById(R.id.messageItemTimeText);
        avatarLeft = findViewById(R.id.messageItemPortraitLeftImg);
        avatarRight = findViewById(R.id.messageItemPortraitRightImg);
        nameTextView = findViewById(R.id.messageItemNicknameText);
        contentContainer = findViewById(R.id.messageItemContent);
        alertButton = findViewById(R.id.message_item_alert);
        progressBar = findViewById(R.id.message_item_progress);
        readReceiptTextView = findViewById(R.id.textViewAlreadyRead);
        // A recycled row already holds the content layout, so inflating only into an empty
        // container stops a second copy from stacking up on each rebind.
        if (contentContainer.getChildCount() == 0) {
            View.inflate(view.getContext(), getContentResId(), contentContainer);
        }
        // Runs on every bind, not only when the layout was just inflated.
        inflateContentView();
    }

    protected final void refresh() {
        setHeadImageView();
        setTimeTextView();
        setStatus();
        setOnClickListener();
        setContent();
        setReadReceipt();
        // Runs after setContent, so a subclass can override the background that setContent
        // applied; the text holder does this with its own bubble.
        bindContentView();
    }

    private void setHeadImageView() {
        // The avatar for the other side is hidden every time. The matching one shows unless
        // avatars are turned off or the item is a middle item, and it gets the patient icon for
        // received messages and the doctor icon for sent ones.
        CircleImageView head = isReceivedMessage() ? avatarLeft : avatarRight;
        CircleImageView gone = isReceivedMessage() ? avatarRight : avatarLeft;
        gone.setVisibility(View.GONE);
        if (!isShowHeadImage()) {
            head.setVisibility(View.GONE);
        } else if (isMiddleItem()) {
            head.setVisibility(View.GONE);
        } else {
            head.setVisibility(View.VISIBLE);
            if (isReceivedMessage()) {
                head.setImageResource(R.drawable.icon_avatar_patient);
            } else {
                head.setImageResource(R.drawable.icon_avatar_doctor);
            }
        }
    }

    private void setTimeTextView() {
        // MsgRecyclerAdapter.isShown decides for each message whether the timestamp header
        // appears.
        if (getMsgAdapter().isShown(message)) {
            timeTextView.setVisibility(View.VISIBLE);
            timeTextView.setText(DateUtils.formatTime(message.getSendtime(), false));

        } else {
            timeTextView.setVisibility(View.GONE);
        }
    }

    protected final MsgRecyclerAdapter getMsgAdapter() {
        return (MsgRecyclerAdapter) adapter;
    }

    /**
     * 根据状态设置ProgressBar和AlertButton
     */

    private void setStatus() {
        // A null status would throw NullPointerException in the switch.
        MsgStatusEnum status = message.getMsgStatus();
        // fail shows only the alert button, sending shows only the progress bar, and any other
        // status hides both.
        switch (status) {
            case fail:
                progressBar.setVisibility(View.GONE);
                alertButton.setVisibility(View.VISIBLE);
                break;
            case sending:
                progressBar.setVisibility(View.VISIBLE);
                alertButton.setVisibility(View.GONE);
                break;
            default:
                progressBar.setVisibility(View.GONE);
                alertButton.setVisibility(View.GONE);
        }
    }

    private void setOnClickListener() {
        // The alert listener is set only when the adapter has one, and it reads the holder's
        // message when tapped, so it reports whatever message the holder holds at that moment.
        if (getMsgAdapter().getListener() != null) {
            alertButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getMsgAdapter().getListener().onMessageClicked(message);
                }
            });
        }

        // Set again on every bind; taps go to onItemClick, which subclasses can override.
        contentContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MsgViewHolderBase.this.onItemClick();
            }
        });
    }

    /**
     * 设置气泡
     */
    private void setContent() {
        // With no bubble and no middle-item layout, the container's position and background stay
        // as the layout defines them.
        if (!isShowBubble() && !isMiddleItem()) {
            return;
        }
        LinearLayout parent = view.findViewById(R.id.messageItemBody);
        // Index 0 puts the content before the body's other children for received rows; index 3
        // puts it after them for sent rows, so messageItemBody needs at least three other
        // children.
        int viewIndex = isReceivedMessage() ? 0 : 3; // 左右不对称
        // The container is moved only when it is not already at the target index, so rebinding in
        // the same direction does not reshuffle views.
        if (parent.getChildAt(viewIndex) != contentContainer) {
            // remove from current position
            parent.removeView(contentContainer);
            // re-add at the index for this direction
            parent.addView(contentContainer, viewIndex);
        }

        if (isMiddleItem()) {
            // Middle items get no background from here, so their content layout supplies its own.
            setGravity(parent, Gravity.CENTER);
        } else if (isReceivedMessage()) {
            setGravity(parent, Gravity.LEFT);
            // If a subclass returns 0 from leftBackground or rightBackground, the container's
            // background is cleared.
            contentContainer.setBackgroundResource(leftBackground());
        } else {
            setGravity(parent, Gravity.RIGHT);
            contentContainer.setBackgroundResource(rightBackground());
        }
    }

    /**
     * **************************** 界面资源 ***************************
     */

    // 内容区域View inflate定制
    protected abstract void inflateContentView();

    // 编写内容区域View的处理逻辑
    protected abstract void bindContentView();

    // 内容区域资源id
    protected abstract int getContentResId();

}
