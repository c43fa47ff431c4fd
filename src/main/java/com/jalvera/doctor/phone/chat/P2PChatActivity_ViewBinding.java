/*
 * Looks up P2PChatActivity's call button, call panel, status text and chronometer in the inflated
 * layout, and routes button clicks through a debouncing listener to onViewClicked; the parent
 * binding handles inherited views. The findRequired calls throw if an id is absent or holds
 * another view type. unbind clears the fields and the listener, throws if called a second time,
 * then unbinds the parent.
 */
package com.jalvera.doctor.phone.chat;

import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvera.doctor.phone.R;
import com.jalvera.doctor.phone.activitys.BaseChatActivity_ViewBinding;

public class P2PChatActivity_ViewBinding extends BaseChatActivity_ViewBinding {
    private P2PChatActivity target;

    private View btnCallView;

    public P2PChatActivity_ViewBinding(final P2PChatActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_call, "field 'btnCall' and method 'onViewClicked'");
        target.btnCall = Utils.castView(view, R.id.btn_call, "field 'btnCall'", Button.class);
        // Kept so that unbind can detach the click listener.
        btnCallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.rlCallBlock = Utils.findRequiredViewAsType(source, R.id.rl_call_block, "field 'rlCallBlock'", RelativeLayout.class);
        target.tvInquiryStatus = Utils.findRequiredViewAsType(source, R.id.tv_inquiry_status, "field 'tvInquiryStatus'", TextView.class);
        target.ctInquiryTime = Utils.findRequiredViewAsType(source, R.id.ct_inquiry_time, "field 'ctInquiryTime'", Chronometer.class);
    }

    @Override
    public void unbind() {
        P2PChatActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnCall = null;
        target.rlCallBlock = null;
        target.tvInquiryStatus = null;
        target.ctInquiryTime = null;

        btnCallView.setOnClickListener(null);
        btnCallView = null;

        super.unbind();
    }
}
