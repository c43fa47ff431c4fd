/*
 * Builds the chat input bar. It inflates the input layout into the given container, wires the text
 * box, the send button and the more button, and shows the supplied chat actions in a four-column
 * grid. The constructor order matters: bindActions gives each action its list index as request
 * slot and sets the session, initInputView inflates and attaches the view, and only then can
 * initFunctionPanel look up the grid inside it. Text goes to the session's sender on a send click
 * or Enter, and activity results are routed back to an action by an index packed into the request
 * code.
 */
package com.jalvera.doctor.phone.chat.widgets;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvera.doctor.phone.R;
import com.jalvera.doctor.phone.chat.action.ChatAction;
import com.jalvera.doctor.phone.chat.adapter.FunctionRecyclerAdapter;
import com.jalvera.doctor.phone.chat.session.ChatSessionInfo;
import com.jalvera.doctor.phone.utils.KeyboardUtils;
import com.jalvera.doctor.phone.utils.Logger;
import com.jalvera.doctor.phone.utils.text.TextChecker;

import java.util.List;

public class InputPanel {

    private EditText inputEdit;
    /**
     * Set on right-Shift down and cleared 500 ms after release; while true, Enter inserts a
     * newline instead of sending.
     */
    private boolean shiftPressed;
    private ChatSessionInfo chatContext;
    private Button sendButton;
    private ImageView moreButton;
    private View inputView;
    private RecyclerView functionList;
    private List<ChatAction> functions;
    private FrameLayout functionPanel;
    private LinearLayout inputContainer;
    private ViewGroup container;

    public InputPanel(ChatSessionInfo chatContext, ViewGroup container, List<ChatAction> functions){
        this.chatContext = chatContext;
        this.container = container;
        this.functions = functions;
        bindActions();
        initInputView();
        initFunctionPanel();
    }

    private void bindActions(){
        for (int i = 0; i < functions.size(); i ++){
            functions.get(i).setRequestSlot(i);
            functions.get(i).setChatContext(chatContext);
        }
    }

    private void initInputView(){
        inputView = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_input_panel, null);

        inputEdit = inputView.findViewById(R.id.et_send_message);
        sendButton = inputView.findViewById(R.id.btn_send_message);
        inputContainer = inputView.findViewById(R.id.ll_input_container);
        moreButton = inputView.findViewById(R.id.iv_more_function);

        sendButton.setOnClickListener(clickListener);
        moreButton.setOnClickListener(clickListener);

        inputEdit.addTextChangedListener(new TextWatcher() {
            private int start;
            private int count;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.start = start;
                this.count = count;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The caret end is captured before any trimming and is the point where characters
                // are removed.
                int selectEnd = inputEdit.getSelectionEnd();
                if (TextUtils.isEmpty(editable.toString())){
                    sendButton.setVisibility(View.GONE);
                } else {
                    sendButton.setVisibility(View.VISIBLE);
                }
                // The watcher is detached while trimming so its own deletions do not re-enter
                // afterTextChanged, and it is re-attached afterwards.
                inputEdit.removeTextChangedListener(this);
                // 超过文本长度限制时删除光标前多余的字符
                while (TextChecker.getTextLength(editable.toString())
                        > 5000 && selectEnd > 0) {
                    // Removes one character before the caret per pass until TextChecker's length
                    // is within 5000 or the caret reaches 0. With the caret at position 10, at
                    // most 10 characters can go, so excess text after the caret stays.
                    editable.delete(selectEnd - 1, selectEnd);
                    selectEnd --;
                }
                // The caret moves back by the number of deleted characters.
                inputEdit.setSelection(selectEnd);
                inputEdit.addTextChangedListener(this);
            }
        });

        inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    // Focusing the text box closes the function panel.
                    functionPanel.setVisibility(View.GONE);
                }
            }
        });

        inputEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                if (KeyEvent.KEYCODE_SHIFT_RIGHT == event.getKeyCode()){
                    if (event.getAction() == KeyEvent.ACTION_DOWN){
                        shiftPressed = true;
                    }
                    if (event.getAction() == KeyEvent.ACTION_UP){
                        // The delay keeps Shift counted as held for a short time after release, so
                        // an Enter pressed just after still inserts a newline.
                        inputEdit.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                shiftPressed = false;
                            }
                        }, 500);
                    }
                } else if (KeyEvent.KEYCODE_ENTER == event.getKeyCode()){
                    // Sending or inserting happens only on key up.
                    if (event.getAction() == KeyEvent.ACTION_UP){
                        if (shiftPressed) {
                            insertNewline();
                        } else {
                            sendMessage();
                        }
                    }
                    // Both down and up of Enter are consumed, so the EditText never adds its own
                    // line break.
                    handled = true;
                }
                return handled;
            }
        });
        container.addView(inputView);
    }

    private void initFunctionPanel(){
        functionPanel = inputView.findViewById(R.id.fl_more_function);
        functionList = inputView.findViewById(R.id.rv_more_function);
        // Four actions per row.
        functionList.setLayoutManager(new GridLayoutManager(functionList.getContext(), 4));
        FunctionRecyclerAdapter adapter = new FunctionRecyclerAdapter(R.layout.item_function, functions);
        // The adapter is built on the same functions list, so the click position indexes it
        // directly.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 调用对应的聊天Action给出结果
                functions.get(position).onClick();
            }
        });
        functionList.setAdapter(adapter);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.iv_more_function:
                    // The keyboard is hidden first and the panel appears 200 ms later, after which
                    // the input container layout is updated.
                    KeyboardUtils.hideKeyboard(chatContext.activity);
                    functionPanel.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            functionPanel.setVisibility(View.VISIBLE);
                            KeyboardUtils.updateLayout(inputContainer);
                        }
                    }, 200);
                    break;
                case R.id.btn_send_message:
                    sendMessage();
                    break;
            }
        }
    };

    private void sendMessage(){
        String content = inputEdit.getText().toString();
        if (!TextUtils.isEmpty(content)){
            chatContext.sender.sendText(content);
            // Cleared only after a non-empty send; emptying the text also hides the send button
            // through the watcher.
            inputEdit.setText("");
        }
    }

    private void insertNewline(){
        if (inputEdit.isEnabled()) {
            // Nothing is appended while the text box is disabled.
            inputEdit.append("\n");
        }
    }

    /**
     * @param requestCode 低8位为Action的请求码，次8位为actions中的Index+1
     * @param resultCode 结果码
     * @param data 返回数据
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are dropped before routing, so actions never receive them.
        if (resultCode == Activity.RESULT_OK) {
            // 1byte 分割出来目标指数
            int  index = (requestCode << 16 ) >> 24;
            // An index of 0 means the code did not come from an action, and the result is ignored.
            if (index != 0) {
                // action size 和index的关系,index=size,index对应size-1，index+1,对应非法
                if (index - 1 < 0 | index - 1 >= functions.size()) {
                    Logger.logDebug("request code out of actions' range");
                } else {
                    ChatAction action = functions.get(index - 1);
                    if (action != null) {
                        //拿到低8位的具体request code
                        int actionRequestCode = requestCode & (0xff);
                        //通过index找到对象，调用action的onActivityResult
                        action.onActivityResult(actionRequestCode, resultCode, data);
                    }
                }
            }
        }
    }
}
