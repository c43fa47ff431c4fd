/*
 * Connects PatientInfoActivity's fields to the views in its layout and sends clicks on the sex row
 * and the save button to onViewClicked. The constructor looks up each id in the source view, casts
 * it and stores it on the activity. It also keeps the two clickable views so unbind can remove
 * their listeners. unbind clears everything and may run only once.
 */
package com.jalvera.doctor.phone.activitys;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvera.doctor.phone.R;

public class PatientInfoActivity_ViewBinding implements Unbinder {
    private PatientInfoActivity target;

    /**
     * Kept only so unbind can detach this view's click listener.
     */
    private View sexView;
    private View rightButtonView;

    public PatientInfoActivity_ViewBinding(final PatientInfoActivity target, View source) {
        this.target = target;

        View view;
        // Throws, naming the quoted field, if the id is missing or the view is of another type.
        target.etPatientName = Utils.findRequiredViewAsType(source, R.id.et_patient_name, "field 'etPatientName'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_patient_sex, "field 'tvPatientSex' and method 'onViewClicked'");
        target.tvPatientSex = Utils.castView(view, R.id.tv_patient_sex, "field 'tvPatientSex'", TextView.class);
        sexView = view;
        // DebouncingOnClickListener ignores a click that comes too soon after the previous one, so
        // one tap cannot open the picker or save twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.etPatientAge = Utils.findRequiredViewAsType(source, R.id.et_patient_age, "field 'etPatientAge'", EditText.class);
        target.etPatientPhone = Utils.findRequiredViewAsType(source, R.id.et_patient_phone, "field 'etPatientPhone'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_right_button, "field 'tvRightButton' and method 'onViewClicked'");
        target.tvRightButton = Utils.castView(view, R.id.tv_right_button, "field 'tvRightButton'", TextView.class);
        rightButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        PatientInfoActivity target = this.target;
        // target also serves as the bound flag: null means unbind already ran, so a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.etPatientName = null;
        target.tvPatientSex = null;
        target.etPatientAge = null;
        target.etPatientPhone = null;
        target.tvRightButton = null;

        sexView.setOnClickListener(null);
        sexView = null;
        rightButtonView.setOnClickListener(null);
        rightButtonView = null;

    }
}
