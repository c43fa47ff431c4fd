/*
 * Shows three choices at the bottom of the screen and reports the tapped one as a string through a
 * listener set after construction.
 */
package com.jalvera.doctor.phone.widgets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.jalvera.doctor.phone.R;

/**
 * 性别选择：底部弹出"男""女""取消"，选择结果为 "male"、"female" 或 "cancel"。
 */
public class SexPickerDialog extends Dialog implements View.OnClickListener {

    public interface OnSexSelectedListener {
        void onSexSelected(String sex);
    }

    private OnSexSelectedListener listener;

    public SexPickerDialog(Activity activity) {
        super(activity, R.style.dialog_bottom);
        setContentView(R.layout.dialog_sex_picker);
        Window window = getWindow();
        // Bottom gravity plus full width and wrapped height make the layout span the bottom edge
        // of the screen.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.tv_sex_male).setOnClickListener(this);
        findViewById(R.id.tv_sex_female).setOnClickListener(this);
        findViewById(R.id.tv_sex_cancel).setOnClickListener(this);
    }

    public void setOnSexSelectedListener(OnSexSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Every tap closes the dialog first, even when no listener is set, so the dialog never
        // stays open after a choice.
        dismiss();
        if (listener == null) return;
        // Only the three ids registered in the constructor reach here; any other id falls through
        // and reports nothing.
        switch (v.getId()) {
            case R.id.tv_sex_male:
                listener.onSexSelected("male");
                break;
            case R.id.tv_sex_female:
                listener.onSexSelected("female");
                break;
            case R.id.tv_sex_cancel:
                listener.onSexSelected("cancel");
                break;
        }
    }
}
