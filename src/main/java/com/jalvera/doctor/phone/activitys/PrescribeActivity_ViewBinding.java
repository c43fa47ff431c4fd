/*
 * Connects PrescribeActivity's fields to the views in its layout, covering the complaint, history,
 * diagnosis and advice inputs, the drug list, the text counters and the patient summary. Three
 * views get click listeners. The right toolbar button and the add-drugs button both pass the
 * clicked view to onClick(View), so the activity tells them apart by id, while tvModity calls
 * onViewClicked() with no argument. Each clickable view is kept in a field here so unbind can
 * remove its listener. unbind nulls every bound field on the activity and may be called only once.
 */
package com.jalvera.doctor.phone.activitys;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvera.doctor.phone.R;
import com.jalvera.doctor.phone.widgets.RelevanceEditText;
import com.jalvera.doctor.phone.widgets.drop.DropFake;

public class PrescribeActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind treats null as the sign that it already ran.
     */
    private PrescribeActivity target;

    /**
     * These three references exist only to detach listeners in unbind; the activity has its own
     * typed fields for the same views.
     */
    private View rightButtonView;
    private View addDrugsView;
    private View modifyView;

    public PrescribeActivity_ViewBinding(final PrescribeActivity target, View source) {
        this.target = target;

        View view;
        // Every lookup is required: a missing id or a view of another class throws, naming the
        // field in the message. The layout and the activity's fields must therefore stay in step.
        target.etChiefComplaint = Utils.findRequiredViewAsType(source, R.id.et_chief_complaint, "field 'etChiefComplaint'", EditText.class);
        target.etHistoryDisease = Utils.findRequiredViewAsType(source, R.id.et_history_disease, "field 'etHistoryDisease'", EditText.class);
        // Bound as the RelevanceEditText type, so the layout must declare that class for this id
        // rather than a plain EditText.
        target.etPrimaryDiagnosis = Utils.findRequiredViewAsType(source, R.id.et_primary_diagnosis, "field 'etPrimaryDiagnosis'", RelevanceEditText.class);
        target.etTreatAdvise = Utils.findRequiredViewAsType(source, R.id.et_treat_advise, "field 'etTreatAdvise'", EditText.class);
        target.patientCfText = Utils.findRequiredViewAsType(source, R.id.patient_cf_text, "field 'patientCfText'", TextView.class);
        target.patientCbzdText = Utils.findRequiredViewAsType(source, R.id.patient_cbzd_text, "field 'patientCbzdText'", TextView.class);
        target.tvLeftBack = Utils.findRequiredViewAsType(source, R.id.tv_left_back, "field 'tvLeftBack'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // The same rule applies to DropFake: the cast fails unless the layout uses that widget.
        target.dfUnreadNumber = Utils.findRequiredViewAsType(source, R.id.df_unread_number, "field 'dfUnreadNumber'", DropFake.class);
        // Clickable views are first fetched untyped, so one reference serves both the click
        // listener and the typed cast.
        view = Utils.findRequiredView(source, R.id.tv_right_button, "field 'tvRightButton' and method 'onClick'");
        target.tvRightButton = Utils.castView(view, R.id.tv_right_button, "field 'tvRightButton'", TextView.class);
        rightButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passes the view so onClick can switch on its id; tv_add_drugs below reaches the
                // same method.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_add_drugs, "field 'tvAddDrugs' and method 'onClick'");
        target.tvAddDrugs = Utils.castView(view, R.id.tv_add_drugs, "field 'tvAddDrugs'", TextView.class);
        addDrugsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.drugsLayout = Utils.findRequiredViewAsType(source, R.id.ll_add_drugs, "field 'drugsLayout'", LinearLayout.class);
        target.svRoot = Utils.findRequiredViewAsType(source, R.id.sv_root, "field 'svRoot'", ScrollView.class);
        target.etDescription = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'etDescription'", EditText.class);
        target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
        target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
        target.flReason = Utils.findRequiredViewAsType(source, R.id.fl_reason, "field 'flReason'", FrameLayout.class);
        target.tvDescriptionLength = Utils.findRequiredViewAsType(source, R.id.tv_description_length, "field 'tvDescriptionLength'", TextView.class);
        target.tvRemarkLength = Utils.findRequiredViewAsType(source, R.id.tv_remark_length, "field 'tvRemarkLength'", TextView.class);
        target.llPatientPrescribe = Utils.findRequiredViewAsType(source, R.id.ll_patient_prescribe, "field 'llPatientPrescribe'", LinearLayout.class);
        // These ids use camel case instead of underscores and must match the layout exactly.
        target.tvPatientName = Utils.findRequiredViewAsType(source, R.id.tvPatientName, "field 'tvPatientName'", TextView.class);
        target.tvPatientGender = Utils.findRequiredViewAsType(source, R.id.tvPatientGender, "field 'tvPatientGender'", TextView.class);
        target.tvPatientAge = Utils.findRequiredViewAsType(source, R.id.tvPatientAge, "field 'tvPatientAge'", TextView.class);
        // Unlike the other two clickable views, this listener drops the view and calls
        // onViewClicked with no argument.
        view = Utils.findRequiredView(source, R.id.tvModity, "field 'tvModity' and method 'onViewClicked'");
        target.tvModity = Utils.castView(view, R.id.tvModity, "field 'tvModity'", TextView.class);
        modifyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.tvPatientSketch = Utils.findRequiredViewAsType(source, R.id.tvPatientSketch, "field 'tvPatientSketch'", TextView.class);
        target.tvUseDrug = Utils.findRequiredViewAsType(source, R.id.tvUseDrug, "field 'tvUseDrug'", TextView.class);
    }

    @Override
    public void unbind() {
        PrescribeActivity target = this.target;
        // A second unbind throws instead of clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Nulling each field releases the activity's references into the view tree. This list must
        // cover every field assigned in the constructor.
        target.etChiefComplaint = null;
        target.etHistoryDisease = null;
        target.etPrimaryDiagnosis = null;
        target.etTreatAdvise = null;
        target.patientCfText = null;
        target.patientCbzdText = null;
        target.tvLeftBack = null;
        target.tvTitle = null;
        target.dfUnreadNumber = null;
        target.tvRightButton = null;
        target.tvAddDrugs = null;
        target.drugsLayout = null;
        target.svRoot = null;
        target.etDescription = null;
        target.etRemark = null;
        target.tvReason = null;
        target.flReason = null;
        target.tvDescriptionLength = null;
        target.tvRemarkLength = null;
        target.llPatientPrescribe = null;
        target.tvPatientName = null;
        target.tvPatientGender = null;
        target.tvPatientAge = null;
        target.tvModity = null;
        target.tvPatientSketch = null;
        target.tvUseDrug = null;

        // Listeners are removed from the retained views so they no longer point back to the
        // activity.
        rightButtonView.setOnClickListener(null);
        rightButtonView = null;
        addDrugsView.setOnClickListener(null);
        addDrugsView = null;
        modifyView.setOnClickListener(null);
        modifyView = null;

    }
}
