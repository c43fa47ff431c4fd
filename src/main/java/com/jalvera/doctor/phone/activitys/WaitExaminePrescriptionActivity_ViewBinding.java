/*
 * Assigns the activity's list and empty-state views from the inflated layout, and nulls them on
 * unbind. A second unbind throws.
 */
package com.jalvera.doctor.phone.activitys;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jalvera.doctor.phone.R;

public class WaitExaminePrescriptionActivity_ViewBinding implements Unbinder {
  private WaitExaminePrescriptionActivity target;

  public WaitExaminePrescriptionActivity_ViewBinding(WaitExaminePrescriptionActivity target,
      View source) {
    this.target = target;

    // Throws if the id is missing or the view is not an XRecyclerView.
    target.rvWaitExaminePrescription = Utils.findRequiredViewAsType(source, R.id.rv_wait_examine_prescription, "field 'rvWaitExaminePrescription'", XRecyclerView.class);
    target.tvDataEmpty = Utils.findRequiredViewAsType(source, R.id.tv_data_empty, "field 'tvDataEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    // A local copy keeps the activity reachable for nulling its fields after this.target is
    // cleared.
    WaitExaminePrescriptionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvWaitExaminePrescription = null;
    target.tvDataEmpty = null;
  }
}
