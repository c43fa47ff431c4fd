/*
 * Base view holder for chat messages shown as a thumbnail with a progress overlay on top.
 * bindContentView reads the bound IMMessage's file attachment and picks a picture in this order:
 * the attachment's thumbnail path, then a thumbnail the subclass builds from the source file
 * through thumbFromSourceFile, then a default drawable. In the last case it also asks for a
 * download when the attachment status is transferred or def. Each load sizes the thumbnail view
 * before drawing into it, and refreshStatus then sets the failure alert and the progress overlay
 * from the message and attachment status.
 */
package com.jalvera.doctor.phone.chat.viewholders;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.jalvera.doctor.phone.R;
import com.jalvera.doctor.phone.chat.imageview.MsgThumbImageView;
import com.jalvera.doctor.phone.utils.ScreenUtils;
import com.jalvera.doctor.phone.utils.text.TextChecker;
import com.jalvera.doctor.phone.utils.image.ImageFileUtils;
import com.jalvera.doctor.phone.utils.image.ThumbLayoutUtils;

import java.io.File;

/**
 * 基类：缩略图消息
 */
public abstract class MsgViewHolderThumbBase extends MsgViewHolderBase {

    protected MsgThumbImageView thumbnail;
    protected View progressCover;
    protected TextView progressLabel;

    /**
     * Assigned only in bindContentView, and only when the bound message is an IMMessage;
     * refreshStatus and setImageSize read it and are reached only after that assignment.
     */
    protected IMMessage imMessage;

    public MsgViewHolderThumbBase(BaseMultiItemQuickAdapter adapter){
        super(adapter);
    }

    /**
     * ****************************** 显示相关 ***************************
     */

    // 图片最大等边长
    public static int getImageMaxEdge() {
        // The cast truncates, so on a 1080-pixel-wide screen this gives 0.515625 × 1080 = 556.875,
        // which becomes 556.
        return (int) (0.515625 * ScreenUtils.screenWidth);
    }

    // 图片最小等边长
    public static int getImageMinEdge() {
        // Same truncation as the max edge: 0.2375 × 1080 = 256.5 gives 256 on a 1080-pixel-wide
        // screen.
        return (int) (0.2375 * ScreenUtils.screenWidth);
    }

    // 生成消息显示缩略图
    protected abstract String thumbFromSourceFile(String path);

    // 加载缩略图
    private void loadThumbnailImage(String path, boolean deleteFile) {
        // The view is sized before loading so the image is drawn into its final bounds; a null
        // path still sizes from the attachment's stored width and height.
        setImageSize(path);
        if (path != null) {
            // The max edge is passed as both target width and height.
            thumbnail.loadImage(path, getImageMaxEdge(), getImageMaxEdge(), maskBg());
        } else {
            thumbnail.loadImage(R.drawable.bg_image_default, maskBg());
        }
    }

    // 消息bg
    private int maskBg() {
        return R.drawable.shape_message_item_round_bg;
    }

    // 消息状态：发送中、失败、发送完成、接收中
    private void refreshStatus() {
        FileAttachment attachment = ((FileAttachment) imMessage.getAttachment());
        // The alert is touched only when neither a local file nor a thumbnail exists; otherwise
        // its visibility is left as an earlier bind set it.
        if (TextUtils.isEmpty(attachment.getPath())
                && TextUtils.isEmpty(attachment.getThumbPath())) {
            if (imMessage.getAttachStatus() == AttachStatusEnum.fail || imMessage.getStatus() == MsgStatusEnum.fail) {
                alertButton.setVisibility(View.VISIBLE);
            } else {
                alertButton.setVisibility(View.GONE);
            }
        }

        // Sending messages show the overlay; received ones show it only while their attachment is
        // transferring. The label shows the percentage of the adapter's recorded progress for this
        // message.
        if (imMessage.getStatus() == MsgStatusEnum.sending
                || (isReceivedMessage() && imMessage.getAttachStatus() == AttachStatusEnum.transferring)) {
            progressCover.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            progressLabel.setVisibility(View.VISIBLE);
            progressLabel.setText(TextChecker.getPercentString(getMsgAdapter().getProgress(message)));
        } else {
            progressCover.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            progressLabel.setVisibility(View.GONE);
        }
    }

    // 设置缩略图控件大小
    private void setImageSize(String thumbnailPath) {
        int[] bounds = null;
        if (thumbnailPath != null) {
            // Bounds come from the file first; a null result falls through to the size stored on
            // the attachment.
            bounds = ImageFileUtils.decodeBound(new File(thumbnailPath));
        }

        if (bounds == null) {
            if (imMessage.getMsgType() == MsgTypeEnum.image) {
                ImageAttachment attachment = (ImageAttachment) imMessage.getAttachment();
                bounds = new int[]{attachment.getWidth(), attachment.getHeight()};
            } else if (imMessage.getMsgType() == MsgTypeEnum.video) {
                VideoAttachment attachment = (VideoAttachment) imMessage.getAttachment();
                bounds = new int[]{attachment.getWidth(), attachment.getHeight()};
            }
        }

        // For types other than image and video with no readable file, bounds stays null and the
        // view keeps its previous layout size.
        if (bounds != null) {
            // The thumb size is derived from the source width and height together with the max and
            // min edges computed above.
            ThumbLayoutUtils.ThumbSize size = ThumbLayoutUtils.getThumbSize(bounds[0], bounds[1], getImageMaxEdge(), getImageMinEdge());
            setLayoutParams(size.width, size.height, thumbnail);
        }
    }

    /**
     * ****************************** 文件下载 ***************************
     */

    @Override
    protected void bindContentView() {
        // Bindings that are not IMMessage are skipped entirely, so imMessage and the views keep
        // the state of the previous bind.
        if (message.getBindingMsg() instanceof IMMessage) {
            imMessage = (IMMessage) message.getBindingMsg();

            FileAttachment attachment = (FileAttachment) imMessage.getAttachment();

            String path = attachment.getPath();
            String thumbPath = attachment.getThumbPath();
            if (!TextUtils.isEmpty(thumbPath)) {
                loadThumbnailImage(thumbPath, false);
            } else if (!TextUtils.isEmpty(path)) {
                // 显示原图的缩略图
                loadThumbnailImage(thumbFromSourceFile(path), true);
            } else {
                loadThumbnailImage(null, false);
                // Only the transferred and def statuses start a download here, so a thumbnail-less
                // message that is already transferring or has failed is not requested again on
                // each bind.
                if (this.imMessage.getAttachStatus() == AttachStatusEnum.transferred || this.imMessage.getAttachStatus() == AttachStatusEnum.def) {
                    downloadAttachment(this.imMessage);
                }
            }

            // Runs after the image is loaded on every path, including the default-drawable path.
            refreshStatus();
        }
    }

    @Override
    protected void inflateContentView() {
        // These lookups must have run before bindContentView, which uses thumbnail and
        // progressCover without null checks.
        thumbnail = findViewById(R.id.message_item_thumb_thumbnail);
        progressBar = findViewById(R.id.message_item_thumb_progress_bar);
        progressCover = findViewById(R.id.message_item_thumb_progress_cover);
        progressLabel = findViewById(R.id.message_item_thumb_progress_text);
    }
}
