/*
 * Wraps the dialog_confirm layout in the app's Dialog style and offers setters for the message,
 * the button texts, the confirm colour and single-button mode. The listeners are fixed at
 * construction; the setters only change what is shown.
 */
package com.jalvera.doctor.phone.widgets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.jalvera.doctor.phone.R;

/**
 * 提示对话框：一段提示文字，左边确认、右边取消两个按钮（可只留确认）。
 * Each button dismisses the dialog and then calls its listener, if one was given.
 */
public class ConfirmDialog extends Dialog {
    private TextView tvMessage;
    private TextView tvConfirm;
    private TextView tvCancel;
    private View divider;

    /**
     * With only a confirm listener, cancel still dismisses the dialog but notifies nobody.
     */
    public ConfirmDialog(Activity activity, View.OnClickListener confirmListener) {
        this(activity, confirmListener, null);
    }

    public ConfirmDialog(Activity activity, final View.OnClickListener confirmListener,
                         final View.OnClickListener cancelListener) {
        super(activity, R.style.Dialog);
        setContentView(R.layout.dialog_confirm);
        tvMessage = findViewById(R.id.tv_confirm_message);
        tvConfirm = findViewById(R.id.tv_confirm_ok);
        tvCancel = findViewById(R.id.tv_confirm_cancel);
        divider = findViewById(R.id.v_confirm_divider);

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the listener already sees
                // it closed, for example when it opens another dialog.
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        });
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    /**
     * 只保留确认按钮
     */
    public void setSingleButton() {
        // The divider is hidden as well, so the confirm button stands alone.
        tvCancel.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
    }

    public void setConfirmText(String text) {
        tvConfirm.setText(text);
    }

    public void setCancelText(String text) {
        tvCancel.setText(text);
    }

    /**
     * 确认按钮用主题色突出显示
     */
    public void setConfirmHighlight() {
        // The colour is a fixed hex value rather than one read from the theme, so a theme change
        // does not alter it.
        tvConfirm.setTextColor(Color.parseColor("#09CACD"));
    }
}
