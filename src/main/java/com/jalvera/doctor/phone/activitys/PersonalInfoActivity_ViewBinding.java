/*
 * Attaches PersonalInfoActivity's seven TextView fields to its layout and wires the customer
 * service row to onClick. The row is not a field on the activity, so the binding keeps it in
 * customerServiceView for unbind to detach. unbind clears the fields and the listener, and throws
 * if called twice.
 */
package com.jalvera.doctor.phone.activitys;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvera.doctor.phone.R;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
    private PersonalInfoActivity target;

    /**
     * Stored only so its listener can be removed in unbind.
     */
    private View customerServiceView;

    public PersonalInfoActivity_ViewBinding(final PersonalInfoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws, naming the quoted field, if the layout lacks this id or
        // the view is not a TextView.
        target.tvDoctorName = Utils.findRequiredViewAsType(source, R.id.tv_doctor_name, "field 'tvDoctorName'", TextView.class);
        target.tvDoctorSex = Utils.findRequiredViewAsType(source, R.id.tv_doctor_sex, "field 'tvDoctorSex'", TextView.class);
        target.tvDoctorHospital = Utils.findRequiredViewAsType(source, R.id.tv_doctor_hospital, "field 'tvDoctorHospital'", TextView.class);
        target.tvDoctorDepartment = Utils.findRequiredViewAsType(source, R.id.tv_doctor_department, "field 'tvDoctorDepartment'", TextView.class);
        target.tvDoctorOccupation = Utils.findRequiredViewAsType(source, R.id.tv_doctor_occupation, "field 'tvDoctorOccupation'", TextView.class);
        target.tvDoctorSpecialty = Utils.findRequiredViewAsType(source, R.id.tv_doctor_specialty, "field 'tvDoctorSpecialty'", TextView.class);
        target.tvDoctorIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_doctor_introduction, "field 'tvDoctorIntroduction'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ly_customer_service, "method 'onClick'");
        customerServiceView = view;
        // Debounced so quick repeated taps do not open the dialer several times. onClick takes no
        // view because it serves a single id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        PersonalInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing target first marks the binding as released before the fields are nulled.
        this.target = null;

        target.tvDoctorName = null;
        target.tvDoctorSex = null;
        target.tvDoctorHospital = null;
        target.tvDoctorDepartment = null;
        target.tvDoctorOccupation = null;
        target.tvDoctorSpecialty = null;
        target.tvDoctorIntroduction = null;

        customerServiceView.setOnClickListener(null);
        customerServiceView = null;

    }
}
