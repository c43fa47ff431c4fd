/*
 * Hosts the message list. It sets up a vertical RecyclerView in the given root view, backed by a
 * MsgRecyclerAdapter over a message list held here. refreshMessages appends incoming messages,
 * replacing everything first when they come from remote, then notifies the adapter and scrolls
 * smoothly toward the end.
 */
package com.jalvera.doctor.phone.chat.widgets;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalvera.doctor.phone.R;
import com.jalvera.doctor.phone.chat.adapter.MsgRecyclerAdapter;
import com.jalvera.doctor.phone.chat.beans.BaseMessage;

import java.util.ArrayList;
import java.util.List;

public class MsgListPanel {
    protected RecyclerView recyclerView;
    protected MsgRecyclerAdapter adapter;
    protected List<BaseMessage> messages;

    protected Handler handler;

    View rootView;

    public MsgListPanel(View view) {
        rootView = view;
        init();
    }

    private void init() {
        handler = new Handler();
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView = rootView.findViewById(R.id.messageListView);
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        // Keeps parent views from intercepting touches on the list.
        recyclerView.requestDisallowInterceptTouchEvent(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        messages = new ArrayList<>();
        adapter = new MsgRecyclerAdapter(messages);
        recyclerView.setAdapter(adapter);
    }

    public void addFooterView(View view){
        adapter.addFooterView(view);
    }

    public void refreshMessages(List<BaseMessage> messageList, boolean remote) {
        // A remote load replaces the held list, while a local load only appends to it.
        if (remote) {
            messages.clear();
        }
        messages.addAll(messageList);
        // The new batch is also handed to the adapter through addMessages, besides the list held
        // here.
        adapter.addMessages(messageList,false,true);

        refreshAdapter();
        // The target position equals the message count, one past the last message entry.
        recyclerView.smoothScrollToPosition(messages.size());
    }

        public void refreshAdapter(){
            adapter.notifyDataSetChanged();
        }
}
