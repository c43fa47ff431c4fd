package com.jalvera.doctor.phone.chat.viewholders;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.jalvera.doctor.phone.R;
import com.jalvera.doctor.phone.utils.file.FileUtil;
import com.jalvera.doctor.phone.utils.storage.StorageUtil;
import com.jalvera.doctor.phone.utils.storage.StorageType;

/**
 * [聊天界面]图片消息Item<br>
 */
public class MsgViewHolderPicture extends MsgViewHolderThumbBase {

    public MsgViewHolderPicture(BaseMultiItemQuickAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_message_picture;
    }

    /**
     * The thumbnail ImageHelper stored under the image's file name, or the image itself when there
     * is none.
     */
    @Override
    protected String thumbFromSourceFile(String path) {
        String thumbPath = StorageUtil.getReadPath(FileUtil.getFileName(path), StorageType.TYPE_THUMB_IMAGE);
        return thumbPath != null ? thumbPath : path;
    }
}
