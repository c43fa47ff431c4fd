/*
 * Text chat message that can be built straight from a server JSON record instead of from an SDK
 * message.
 */
package com.jalvera.doctor.phone.chat.beans;

import com.jalvera.doctor.phone.chat.ChatSessionHolder;
import com.jalvera.doctor.phone.chat.constants.MsgDirectionEnum;
import com.jalvera.doctor.phone.chat.constants.MsgTypeEnum;

import org.json.JSONObject;

public class TextMessage extends BaseMessage {


    public TextMessage(JSONObject jsonObject){
        uuid = jsonObject.optString("id");
        sendtime = jsonObject.optLong("msgSendDate");
        fromAccount = jsonObject.optString("fromAccount");
        toAccount = jsonObject.optString("toAccount");
        content = jsonObject.optString("body");
        String msgType = jsonObject.optString("msgType");
        // Any msgType other than TEXT leaves the msgType field null, while getItemType still
        // reports TXT.
        if("TEXT".equals(msgType)){
            this.msgType = MsgTypeEnum.TXT;
        }
        // Direction is Out when the sender equals the logged-in account held by ChatSessionHolder,
        // otherwise In.
        if (ChatSessionHolder.getInstance().getAccount().equals(fromAccount)){
            msgDirection =MsgDirectionEnum.Out;
        }else{
            msgDirection =MsgDirectionEnum.In;
        }
    }

    public TextMessage() {

    }

    @Override
    public int getItemType() {
        return MsgTypeEnum.TXT.getValue();
    }
}
