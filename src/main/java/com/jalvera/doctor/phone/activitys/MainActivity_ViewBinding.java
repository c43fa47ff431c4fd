/*
 * Connects MainActivity's six view fields to the views of an inflated layout and later clears
 * them. The constructor looks up each id in the source view and assigns it with its expected type.
 * unbind nulls the same fields and can run only once.
 */
package com.jalvera.doctor.phone.activitys;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvera.doctor.phone.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type,
        // naming the field in the message.
        target.rgMain = Utils.findRequiredViewAsType(source, R.id.rg_main, "field 'rgMain'", RadioGroup.class);
        target.rbHomePage = Utils.findRequiredViewAsType(source, R.id.rb_home_page, "field 'rbHomePage'", RadioButton.class);
        target.rbWorkPlatform = Utils.findRequiredViewAsType(source, R.id.rb_work_platform, "field 'rbWorkPlatform'", RadioButton.class);
        target.rbPersonal = Utils.findRequiredViewAsType(source, R.id.rb_personal, "field 'rbPersonal'", RadioButton.class);
        target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
        target.tvServiceAddress = Utils.findRequiredViewAsType(source, R.id.tv_service_address, "field 'tvServiceAddress'", TextView.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second call throws because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rgMain = null;
        target.rbHomePage = null;
        target.rbWorkPlatform = null;
        target.rbPersonal = null;
        target.rlRoot = null;
        target.tvServiceAddress = null;
    }
}
