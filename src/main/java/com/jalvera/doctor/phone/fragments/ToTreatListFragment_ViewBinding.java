/*
 * Generated binder that looks up ToTreatListFragment's refresh layout, list and no-internet view
 * by id and writes them into its fields. ButterKnife.bind(this, view) in onCreateView() returns
 * this object, and unbind() later nulls the fields.
 */
package com.jalvera.doctor.phone.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.jalvera.doctor.phone.R;

public class ToTreatListFragment_ViewBinding implements Unbinder {

    private ToTreatListFragment target;

    public ToTreatListFragment_ViewBinding(ToTreatListFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing from the inflated layout or has
        // another type, so the layout must contain all three views.
        target.rvToTreat = Utils.findRequiredViewAsType(source, R.id.rv_to_treat, "field 'rvToTreat'", RecyclerView.class);
        target.srlToTreat = Utils.findRequiredViewAsType(source, R.id.srl_to_treat, "field 'srlToTreat'", SmartRefreshLayout.class);
        target.llNoInternet = Utils.findRequiredViewAsType(source, R.id.ll_no_internet, "field 'llNoInternet'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ToTreatListFragment target = this.target;
        // A second unbind throws. ToTreatListFragment calls it once, from onDestroyView().
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so any later call reaches the exception above.
        this.target = null;
        target.rvToTreat = null;
        target.srlToTreat = null;
        target.llNoInternet = null;
    }
}
