/*
 * Dialog that fills in a patient's name, age and sex, then hands the edited values to a listener
 * when confirmed; cancel only closes it. Sex goes in and comes out as the string codes of the two
 * radio buttons.
 */
package com.jalvera.doctor.phone.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.jalvera.doctor.phone.R;

/**
 * 修改患者基本信息（姓名、性别、年龄）。性别 "1" 为男，"0" 为女。
 */
public class PatientInfoDialog extends Dialog {

    public interface PatientInfoListener {
        void onConfirm(String name, String sex, String age);
    }

    public PatientInfoDialog(Activity activity, String name, String sex, String age,
                             final PatientInfoListener listener) {
        super(activity, R.style.Dialog);
        setContentView(R.layout.dialog_patient_info);
        final EditText etName = findViewById(R.id.et_dialog_patient_name);
        final EditText etAge = findViewById(R.id.et_dialog_patient_age);
        final RadioButton rbMale = findViewById(R.id.rb_dialog_sex_male);
        RadioButton rbFemale = findViewById(R.id.rb_dialog_sex_female);
        etName.setText(name);
        etAge.setText(age);
        // Any value other than "1", including null or an unknown code, preselects female.
        if ("1".equals(sex)) {
            rbMale.setChecked(true);
        } else {
            rbFemale.setChecked(true);
        }

        findViewById(R.id.tv_dialog_patient_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, and the listener is called
                // with no null check, so it must not be null.
                dismiss();
                // Name and age are trimmed but not validated, so empty strings can reach the
                // listener; sex is read from the male button alone, giving "1" or "0".
                listener.onConfirm(etName.getText().toString().trim(), rbMale.isChecked() ? "1" : "0",
                        etAge.getText().toString().trim());
            }
        });
        findViewById(R.id.tv_dialog_patient_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
