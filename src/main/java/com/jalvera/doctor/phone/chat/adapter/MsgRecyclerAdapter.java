/*
 * Message list adapter that binds each message through a per-type RecyclerViewHolder and decides
 * which messages show a timestamp. Types and holder classes come from MsgViewHolderFactory, and a
 * holder is built reflectively on a message's first bind, then cached by type and uuid. Timestamp
 * state is a uuid set plus lastTimeMessage, the latest message whose time is shown. addMessages
 * fills this state and removeMessage repairs it after a delete. Progress per uuid and a receipt
 * uuid are also stored with getters.
 */
package com.jalvera.doctor.phone.chat.adapter;

import android.util.SparseArray;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvera.doctor.phone.R;
import com.jalvera.doctor.phone.chat.beans.BaseMessage;
import com.jalvera.doctor.phone.chat.constants.MsgTypeEnum;
import com.jalvera.doctor.phone.chat.viewholders.MsgTypeBinder;
import com.jalvera.doctor.phone.chat.viewholders.MsgViewHolderBase;
import com.jalvera.doctor.phone.chat.viewholders.MsgViewHolderFactory;
import com.jalvera.doctor.phone.chat.viewholders.RecyclerViewHolder;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MsgRecyclerAdapter extends BaseMultiItemQuickAdapter {

    private SparseArray<Class<? extends RecyclerViewHolder>> holderClasses; //ViewType和ViewHolder类的对应关系
    private Map<Integer, Map<String, RecyclerViewHolder>> holderCache; //ViewHolder的缓存

    // message id
    private Set<String> shownUuids = new HashSet<>();  //消息时间是否显示

    // message progress
    private Map<String, Float> progressByUuid = new HashMap<>(); //消息和进度对应的Map

    private Listener listener;

    // message timestamp
    private BaseMessage lastTimeMessage;

    private String receiptUuid;

    /**
     * Reverse of holderClasses, mapping a holder class back to its message type; filled in the
     * constructor.
     */
    private Map<Class<? extends MsgViewHolderBase>,Integer> viewHolderTypes = new HashMap<>(); //ViewHolder类型和消息类型对应的Map

    public MsgRecyclerAdapter(List data){
        super(data);
        List<MsgTypeBinder> msgTypeBinders = MsgViewHolderFactory.getMsgTypeBinders();
        for (MsgTypeBinder binder : msgTypeBinders){
            // Every type uses the same item_base_message layout, so types differ only in the
            // holder class bound to them.
            registerItemType(binder.getMsgType(), R.layout.item_base_message, binder.getMsgViewHoderClass());
            viewHolderTypes.put(binder.getMsgViewHoderClass(), binder.getMsgType());
        }
    }


    /**
     * Repairs timestamps after a removal, where position already points at the item that followed
     * the removed one. It acts only if the removed message had its time shown, passing that role
     * to a neighbour.
     */
    private void refreshTimeMarker(BaseMessage message,int position) {
        if(isShown(message)) {
            setTimeShown(message, false);

            if (mData == null || mData.size() <= 0) {
                lastTimeMessage = null;
                return;
            }

            //删除的是最后一条消息时取前一条，否则取后一条消息
            BaseMessage afterItemBaseMsg = position == mData.size()? (BaseMessage) getItem(position - 1) : (BaseMessage) getItem(position);

            // 情况1：后一条消息是通知，则不显示其时间戳
            if(isNotification(afterItemBaseMsg)){

                // A notification shows no time, so the role is dropped here. If the removed
                // message was lastTimeMessage, the newest remaining shown message is found by
                // scanning from the end.
                setTimeShown(afterItemBaseMsg, false);
                // 如果要删除的消息是lastTimeMessage，则改为从尾部找到的最后一条显示时间戳的消息
                if(lastTimeMessage != null) {
                    if (lastTimeMessage != null && lastTimeMessage.isTheSame(message)) {
                        lastTimeMessage = null;
                        int count = mData.size();
                        int index = count - 1;
                        while (index >= 0) {
                            BaseMessage lastShown = (BaseMessage) getItem(index);
                            if (isShown(lastShown)) {
                                lastTimeMessage = lastShown;
                                break;
                            }
                            index--;
                        }
                    }
                }
                return;
            }
            // 情况2：将后面一条消息设为显示时间戳的消息
            setTimeShown(afterItemBaseMsg, true);

            // The neighbour takes over lastTimeMessage when there was none or the removed message
            // held that role.
            if (lastTimeMessage == null || (lastTimeMessage != null && lastTimeMessage.isTheSame(message))) {
                lastTimeMessage = afterItemBaseMsg;
            }
        }

    }

    /**
     * Decides and records whether a message shows its time relative to lastMsg, the last one that
     * did. It returns the decision so the caller can advance lastMsg.
     */
    private boolean checkTimeMarker(BaseMessage message, BaseMessage lastMsg) {
        boolean needShown = false;
        // 情况1：该消息是通知，则不显示时间戳
        if(isNotification(message)){
            setTimeShown(message, false);
            return needShown;
        }

        //情况2：没有上一条显示时间戳的消息（即第一条消息），则显示该消息的时间戳
        if(lastMsg == null){
            needShown = true;
            setTimeShown(message, needShown);
            return needShown;
        }

        // For example, lastMsg at 1,000,000 ms and a message at 1,200,000 give a gap of 200,000 <
        // 300,000, so the time is hidden. At 1,400,000 the gap of 400,000 shows it. A negative gap
        // also counts as under the limit and hides.
        long lastMsgTime = lastMsg.getSendtime();
        long messageTime = message.getSendtime();

        // 情况3：与上一条消息时间相同，显示时间戳并设为lastTimeMessage
        if(messageTime - lastMsgTime == 0){
            needShown = true;
            setTimeShown(message, needShown);
            // Only this case moves lastTimeMessage directly; other shown results are carried by
            // the caller's lastMsg.
            lastTimeMessage = message;
            return needShown;
        }

        // 情况4：与上一条消息时间差小于5分钟则不显示时间戳，否则显示
        if(messageTime - lastMsgTime < 300000L){
            setTimeShown(message, false);
        }else{
            needShown = true;
            setTimeShown(message, needShown);
        }
        return needShown;
    }

    /**
     * isShown reads only this set; it is keyed by uuid, so repeated adds or removes are harmless.
     */
    private void setTimeShown(BaseMessage message, boolean shown) {
        if(shown){
            shownUuids.add(message.getUuid());
        }else{
            shownUuids.remove(message.getUuid());
        }
    }


    private boolean isNotification(BaseMessage message) {
        return message.getMsgType() == MsgTypeEnum.NOTIFICATION;
    }

    public Listener getListener() {
        return listener;
    }

    public interface Listener{

        void onMessageClicked(BaseMessage message);
    }


    protected String getMessageKey(BaseMessage message) {
        return message.getUuid();
    }

    /**
     * Header views take the first adapter positions, so the data position is offset by the header
     * count.
     */
    public void refreshItem(int position) {
        notifyItemChanged(getHeaderLayoutCount() + position);
    }

    /**
     * 注册消息类型和Holder类的映射关系
     */
    protected void registerItemType(int type, int layoutResId, Class<? extends RecyclerViewHolder> holderClazz) {

        addItemType(type, layoutResId);

        if (holderClasses == null) {
            holderClasses = new SparseArray<>();
        }

        holderClasses.put(type, holderClazz);

        if (holderCache == null) {
            holderCache = new HashMap<>();
        }

        // Each registered type gets its own holder cache, replacing any earlier cache for that
        // type.
        holderCache.put(type, new HashMap<String, RecyclerViewHolder>());
    }


    /**
     * Reuses the holder cached under this view type and message uuid, or builds one from the
     * registered class's first declared constructor with this adapter as the argument.
     */
    protected void bindMessage(BaseViewHolder holder, BaseMessage message) {
        String cacheKey = getMessageKey(message);
        RecyclerViewHolder rvHolder = null;

        int viewType = holder.getItemViewType();
        rvHolder = holderCache.get(viewType).get(cacheKey);

        if (rvHolder == null) {
            try {
                Constructor constructor = holderClasses.get(viewType).getDeclaredConstructors()[0];
                constructor.setAccessible(true);
                rvHolder = (RecyclerViewHolder) constructor.newInstance(this);
                holderCache.get(viewType).put(cacheKey, rvHolder);

            } catch (Exception e) {
                // On failure the error is only printed and the row is left unbound.
                e.printStackTrace();
            }
        }

        if (rvHolder != null) {
            rvHolder.convert(holder, message);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }


    public void setProgress(BaseMessage message, float progress) {
        progressByUuid.put(message.getUuid(), progress);
    }


    /**
     * Finds the first message that isTheSame as the given one; with no match, position ends at the
     * list size and nothing is removed. With flag set, timestamps are repaired after removal, and
     * the whole list is then redrawn so changed markers appear.
     */
    public void removeMessage(BaseMessage message, boolean flag) {

        if(message == null){
            return;
        }

        int position = 0;
        for (Object msg : getData()) {
            if (((BaseMessage) msg).isTheSame(message)) {
                break;
            }
            position++;
        }
        if (position < mData.size()) {
            remove(position);

            if (flag) {
                refreshTimeMarker(message, position);
            }
            notifyDataSetChanged();
        }
    }

    public void setReceiptUuid(String receiptUuid) {
        this.receiptUuid = receiptUuid;
    }

    /**
     * Checks timestamps over the messages in order, carrying the last shown one as the reference.
     * start ignores the stored lastTimeMessage, and only initing writes the final reference back.
     */
    public void addMessages(List<BaseMessage> messages, boolean start, boolean initing) {
        BaseMessage lastMsg = start ? null: lastTimeMessage;
        for (BaseMessage message : messages) {
            if(checkTimeMarker(message, lastMsg)){
                lastMsg = message;
            }
        }
        if(initing) {
            lastTimeMessage = lastMsg;
        }
    }

    public float getProgress(BaseMessage message) {
        Float progress = progressByUuid.get(message.getUuid());
        // Messages with no recorded progress report 0.
        return progress == null ? 0 : progress;
    }

    public String getReceiptUuid() {
        return receiptUuid;
    }

    public boolean isShown(BaseMessage message) {
        return shownUuids.contains(message.getUuid());
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindMessage(helper, (BaseMessage) item);
    }
}
