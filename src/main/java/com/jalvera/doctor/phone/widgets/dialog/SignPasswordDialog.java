/*
 * Collects the sign password in a dialog that back presses and outside taps cannot close, and
 * passes the trimmed entry to a listener set after construction. Once the dialog is shown,
 * requestInputFocus puts the cursor in the field and raises the keyboard.
 */
package com.jalvera.doctor.phone.widgets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.jalvera.doctor.phone.R;

/**
 * 加签密码输入框。确定时关闭对话框并把输入的密码交给监听者，空密码由监听者处理；不可取消。
 */
public class SignPasswordDialog extends Dialog {

    public interface SignPasswordListener {
        void onConfirm(String signPassword);
    }

    private EditText etPassword;
    private SignPasswordListener listener;

    public SignPasswordDialog(Activity activity) {
        super(activity, R.style.Dialog);
        setContentView(R.layout.dialog_sign_password);
        etPassword = findViewById(R.id.et_sign_password);
        findViewById(R.id.tv_sign_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty password stays here for another try; the listener shows its toast.
                if (etPassword.getText().toString().trim().length() > 0) {
                    dismiss();
                }
                if (listener != null) {
                    // The text is trimmed both in the check and here, so "  abc " is passed as
                    // "abc", while a spaces-only entry arrives as "" with the dialog still open.
                    listener.onConfirm(etPassword.getText().toString().trim());
                }
            }
        });
        // the order is over and its prescription waits for this signature: the only way out is signing
        setCancelable(false);
    }

    /**
     * Without a listener, confirm only closes the dialog, and only on non-blank input.
     */
    public void setListener(SignPasswordListener listener) {
        this.listener = listener;
    }

    /**
     * 密码框获取焦点并弹出键盘
     */
    public void requestInputFocus() {
        etPassword.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etPassword, InputMethodManager.SHOW_IMPLICIT);
    }
}
