/*
 * Shows a patient's name, age, phone and sex for editing, then returns the edited record to the
 * caller. onCreate binds the views, sets up a toolbar with a save button, reads the PatientInfo
 * passed under "patient_info" and fills the fields. Tapping the sex row opens SexPickerDialog,
 * whose choice comes back through onSexSelected. Saving runs validateInput, writes the normalized
 * fields back into the same PatientInfo object and returns it as the result under the same key.
 */
package com.jalvera.doctor.phone.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvera.doctor.phone.BaseActivity;
import com.jalvera.doctor.phone.R;
import com.jalvera.doctor.phone.bean.PatientInfo;
import com.jalvera.doctor.phone.utils.KeyboardUtils;
import com.jalvera.doctor.phone.utils.PhoneValidator;
import com.jalvera.doctor.phone.utils.TextNormalizer;
import com.jalvera.doctor.phone.widgets.ToastUtil;
import com.jalvera.doctor.phone.widgets.dialog.SexPickerDialog;

import java.util.regex.Pattern;

public class PatientInfoActivity extends BaseActivity implements  SexPickerDialog.OnSexSelectedListener {
    @BindView(R.id.et_patient_name)
    EditText etPatientName;
    @BindView(R.id.tv_patient_sex)
    TextView tvPatientSex;
    @BindView(R.id.et_patient_age)
    EditText etPatientAge;
    @BindView(R.id.et_patient_phone)
    EditText etPatientPhone;
    @BindView(R.id.tv_right_button)
    TextView tvRightButton;

    /**
     * Comes from the launching intent and is changed in place on save. The caller must pass it,
     * because showPatientInfo and the save branch use it without a null check.
     */
    private PatientInfo patientInfo;

    private void readPatientInfo() {
        patientInfo = (PatientInfo) getIntent().getSerializableExtra("patient_info");
    }

    private void showPatientInfo() {
        etPatientName.setText(patientInfo.getPatientName());
        etPatientAge.setText(patientInfo.getPatientAge());
        etPatientPhone.setText(patientInfo.getPatientPhone());
        // Sex is stored as "1" for male and "0" for female; any other value, including null,
        // leaves the label empty.
        if ("1".equals(patientInfo.getPatientSex())) {
            tvPatientSex.setText(getString(R.string.sex_boy));
        } else if ("0".equals(patientInfo.getPatientSex())) {
            tvPatientSex.setText(getString(R.string.sex_girl));
        } else {
            tvPatientSex.setText("");
        }
        KeyboardUtils.showKeyboard(etPatientName);
    }

    private boolean validateInput() {
        // The name needs at least two characters, each a Latin letter, a period, a middle dot or a
        // Han character. For example, "Li" and "李明" pass, while "A" and "Li3" fail. Age is not
        // checked here.
        if (!Pattern.matches("[a-zA-Z.·\\p{IsHan}]{2,}", etPatientName.getText().toString().trim())) {
            ToastUtil.show("姓名输入有误");
            return false;
        }
        // An empty phone gets its own message before PhoneValidator runs, so the user can tell a
        // missing number from a malformed one.
        if (TextUtils.isEmpty(etPatientPhone.getText().toString().trim())) {
            ToastUtil.show("手机号不能为空");
            return false;
        } else if (!PhoneValidator.isValid(etPatientPhone.getText().toString().trim())) {
            ToastUtil.show("请输入正确手机号");
            return false;
        }
        return true;
    }

    @Override
    protected void setupToolbar(String title) {
        super.setupToolbar(title);
        tvRightButton.setText(getString(R.string.save));
        tvRightButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSexSelected(String sex) {
        // Callback from SexPickerDialog. Only "male" and "female" change the label; any other
        // value leaves it unchanged.
        if(sex.equals("male")){
            tvPatientSex.setText("男");
        }else if(sex.equals("female")){
            tvPatientSex.setText("女");
        }else if(sex.equals("cancel")){

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_info);
        ButterKnife.bind(this);
        // The order matters: views must be bound before setupToolbar touches tvRightButton, and
        // patientInfo must be read before showPatientInfo displays it.
        setupToolbar("基本信息");
        readPatientInfo();
        showPatientInfo();
    }

    @OnClick({R.id.tv_patient_sex, R.id.tv_right_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_patient_sex:
                SexPickerDialog sexPickerDialog = new SexPickerDialog(this);
                sexPickerDialog.setOnSexSelectedListener(this);
                sexPickerDialog.show();
                break;
            case R.id.tv_right_button:
                if (validateInput()) {
                    patientInfo.setPatientName(TextNormalizer.normalize(etPatientName.getText().toString().trim()));
                    patientInfo.setPatientAge(TextNormalizer.normalize(etPatientAge.getText().toString().trim()));
                    patientInfo.setPatientPhone(TextNormalizer.normalize(etPatientPhone.getText().toString().trim()));
                    // Only the exact label "男" is saved as "1"; any other text, including an empty
                    // label, is saved as "0".
                    if ("男".equals(tvPatientSex.getText().toString())) {
                        patientInfo.setPatientSex("1");
                    } else {
                        patientInfo.setPatientSex("0");
                    }
                    Intent intent = new Intent();
                    // Uses the same key as the incoming extra, so the caller reads the edited
                    // record back along with RESULT_OK.
                    intent.putExtra("patient_info", patientInfo);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

}
