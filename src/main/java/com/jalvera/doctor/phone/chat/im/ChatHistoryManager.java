/*
 * A lazily created singleton wraps the NIM MsgService for one-to-one chats: it clears local
 * history for an account, loads recent messages from a time window, and fetches messages by uuid.
 * Query results arrive asynchronously through HistoryCallback as a message list or an int failure
 * code.
 */
package com.jalvera.doctor.phone.chat.im;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.jalvera.doctor.phone.utils.Logger;

import java.util.List;

public class ChatHistoryManager {

    private static ChatHistoryManager instance;

    /**
     * Receives query results; onHistoryFailed carries the SDK code, or 0 when the uuid query
     * throws.
     */
    public interface HistoryCallback{
        void onHistoryLoaded(List<IMMessage> messageList);
        void onHistoryFailed(int code);
    }

    /**
     * Double-checked locking creates the instance under the class lock on first use; later calls
     * return the stored one without locking.
     */
    public static ChatHistoryManager getInstance() {
        if (instance == null) {
            synchronized (ChatHistoryManager.class) {
                if (instance == null) {
                    instance = new ChatHistoryManager();
                }
            }
        }
        return instance;
    }

    public void clearLocalHistory(String imId){
        Logger.logInfo("---删除掉本地消息记录---imId="+imId);
        NIMClient.getService(MsgService.class).clearChattingHistory(imId, SessionTypeEnum.P2P);
    }

    public void loadRecentMessages(String imid, long time, final HistoryCallback callback){
        // The empty anchor message is stamped one minute before time, so the window opens earlier;
        // for example, time 1,000,000 ms gives an anchor of 940,000 ms.
        IMMessage pin = MessageBuilder.createEmptyMessage(imid, SessionTypeEnum.P2P, time - 60 * 1000L);
        // Queries newer messages from the anchor up to now, at most 40 of them; only code 200
        // counts as loaded, any other code goes to onHistoryFailed, and a null callback drops the
        // result.
        NIMClient.getService(MsgService
                .class).queryMessageListExTime(pin,System.currentTimeMillis(), QueryDirectionEnum.QUERY_NEW, 40).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
            @Override
            public void onResult(int code, List<IMMessage> result, Throwable exception) {
                if (callback!=null){
                    if (code == 200) callback.onHistoryLoaded(result);
                    else callback.onHistoryFailed(code);
                }
            }

            @Override
            public void onFailed(int code) {
                if (callback!=null){
                    callback.onHistoryFailed(code);
                }
            }
        });
    }

    public void queryMessagesByUuid(List<String> msgIdList,final HistoryCallback callback){

        // A null or empty id list returns at once without calling the callback, so a caller
        // waiting on it gets no result.
        if (msgIdList==null||msgIdList.size()==0){
            return;
        }
        NIMClient.getService(MsgService.class).queryMessageListByUuid(msgIdList).setCallback(new RequestCallback<List<IMMessage>>() {
            @Override
            public void onSuccess(List<IMMessage> param) {
               callback.onHistoryLoaded(param);
            }

            @Override
            public void onFailed(int code) {
                callback.onHistoryFailed(code);
            }

            @Override
            public void onException(Throwable exception) {
                callback.onHistoryFailed(0);
            }
        });
    }
}
