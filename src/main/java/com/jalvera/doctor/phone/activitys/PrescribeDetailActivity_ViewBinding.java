/*
 * Connects PrescribeDetailActivity's annotated view fields and click handler to the views of its
 * layout, and detaches them again. The constructor looks up each id under source, stores the typed
 * view in the activity's field and routes the alter button's clicks to target.onClick(). unbind
 * may be called only once after that, and it nulls every field it set.
 */
package com.jalvera.doctor.phone.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvera.doctor.phone.R;

public class PrescribeDetailActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null and uses null as the sign that the bindings are already cleared.
   */
  private PrescribeDetailActivity target;

  /**
   * Kept so that unbind can still remove the listener after the target's button field has been
   * nulled.
   */
  private View alterPrescribeView;

  public PrescribeDetailActivity_ViewBinding(final PrescribeDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or if the view has a different type, so a
    // layout mismatch shows up as soon as binding runs.
    target.tvPrescribeDetailStatus = Utils.findRequiredViewAsType(source, R.id.tv_prescribe_detail_status, "field 'tvPrescribeDetailStatus'", TextView.class);
    target.tvPrescribeDetailPatientInfo = Utils.findRequiredViewAsType(source, R.id.tv_prescribe_detail_patient_info, "field 'tvPrescribeDetailPatientInfo'", TextView.class);
    target.tvPrescribeDetailPcc = Utils.findRequiredViewAsType(source, R.id.tv_prescribe_detail_pcc, "field 'tvPrescribeDetailPcc'", TextView.class);
    target.tvPrescribeDetailPd = Utils.findRequiredViewAsType(source, R.id.tv_prescribe_detail_pd, "field 'tvPrescribeDetailPd'", TextView.class);
    target.tvPrescribeDetailOpinion = Utils.findRequiredViewAsType(source, R.id.tv_prescribe_detail_opinion, "field 'tvPrescribeDetailOpinion'", TextView.class);
    target.tvPrescribeDetailDrugsOne = Utils.findRequiredViewAsType(source, R.id.tv_prescribe_detail_drugs_one, "field 'tvPrescribeDetailDrugsOne'", TextView.class);
    target.tvPrescribeDetailDrugsTwo = Utils.findRequiredViewAsType(source, R.id.tv_prescribe_detail_drugs_two, "field 'tvPrescribeDetailDrugsTwo'", TextView.class);
    target.tvPrescribeDetailDrugsThree = Utils.findRequiredViewAsType(source, R.id.tv_prescribe_detail_drugs_three, "field 'tvPrescribeDetailDrugsThree'", TextView.class);
    target.tvPrescribeDetailDrugsFour = Utils.findRequiredViewAsType(source, R.id.tv_prescribe_detail_drugs_four, "field 'tvPrescribeDetailDrugsFour'", TextView.class);
    target.tvPrescribeDetailDrugsFive = Utils.findRequiredViewAsType(source, R.id.tv_prescribe_detail_drugs_five, "field 'tvPrescribeDetailDrugsFive'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_alter_prescribe, "field 'btnAlterPrescribe' and method 'onClick'");
    target.btnAlterPrescribe = Utils.castView(view, R.id.btn_alter_prescribe, "field 'btnAlterPrescribe'", Button.class);
    alterPrescribeView = view;
    // The debouncing listener ignores a click that arrives right after one it has just handled, so
    // a quick double tap does not open PrescribeActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    PrescribeDetailActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPrescribeDetailStatus = null;
    target.tvPrescribeDetailPatientInfo = null;
    target.tvPrescribeDetailPcc = null;
    target.tvPrescribeDetailPd = null;
    target.tvPrescribeDetailOpinion = null;
    target.tvPrescribeDetailDrugsOne = null;
    target.tvPrescribeDetailDrugsTwo = null;
    target.tvPrescribeDetailDrugsThree = null;
    target.tvPrescribeDetailDrugsFour = null;
    target.tvPrescribeDetailDrugsFive = null;
    target.btnAlterPrescribe = null;

    // Removing the listener drops its reference to target, so the button can no longer call into
    // an activity that has been unbound.
    alterPrescribeView.setOnClickListener(null);
    alterPrescribeView = null;
  }
}
