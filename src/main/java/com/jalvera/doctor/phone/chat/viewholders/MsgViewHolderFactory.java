/*
 * Holds the static registry that binds message types to holder classes, filled once at class load
 * with entries for text, custom notice, AV chat and picture.
 */
package com.jalvera.doctor.phone.chat.viewholders;

import com.jalvera.doctor.phone.chat.constants.MsgTypeEnum;

import java.util.ArrayList;
import java.util.List;

public class MsgViewHolderFactory {

    /**
     * getMsgTypeBinders returns this same public list, so any later registration or direct edit is
     * seen by every reader.
     */
    public static List<MsgTypeBinder> list = new ArrayList<>();

    static {
        //注册自定义布局以及和类型的绑定关系
        //注册文本类型自定义布局
        registerTypeBinder(MsgTypeEnum.TXT.getValue(), MsgViewHolderText.class);
        registerTypeBinder(MsgTypeEnum.CUSTOM_NOTICE.getValue(), MsgViewHolderCustomNotice.class);
        registerTypeBinder(MsgTypeEnum.AVCHAT.getValue(), MsgViewHolderAVChat.class);
        registerTypeBinder(MsgTypeEnum.IMG.getValue(), MsgViewHolderPicture.class);

    }

    public static List<MsgTypeBinder> getMsgTypeBinders() {
        return list;
    }

    /**
     * Appends without looking for an existing entry for msgType, so duplicates are kept in
     * insertion order.
     */
    public static void registerTypeBinder(int msgType, Class<? extends MsgViewHolderBase> msgViewHoderClass) {
        list.add(new MsgTypeBinder(msgType, msgViewHoderClass));
    }
}
