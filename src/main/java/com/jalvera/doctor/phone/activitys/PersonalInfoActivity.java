/*
 * Displays the doctor profile stored in DoctorPrefs as read-only text: name, sex, hospital,
 * department, title, specialty and introduction. It also lets the user open the phone dialer for
 * customer service. The fields are filled once in onCreate, so changes to DoctorPrefs while the
 * screen is open are not shown.
 */
package com.jalvera.doctor.phone.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvera.doctor.phone.BaseActivity;
import com.jalvera.doctor.phone.R;
import com.jalvera.doctor.phone.consult.DoctorPrefs;

public class PersonalInfoActivity extends BaseActivity {
	
	@BindView(R.id.tv_doctor_name)TextView tvDoctorName;
	@BindView(R.id.tv_doctor_sex)TextView tvDoctorSex;
	@BindView(R.id.tv_doctor_hospital)TextView tvDoctorHospital;
	@BindView(R.id.tv_doctor_department)TextView tvDoctorDepartment;
	@BindView(R.id.tv_doctor_occupation)TextView tvDoctorOccupation;
	@BindView(R.id.tv_doctor_specialty)TextView tvDoctorSpecialty;
	@BindView(R.id.tv_doctor_introduction)TextView tvDoctorIntroduction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_info);
		ButterKnife.bind(this);
		setupToolbar("个人资料");
		showDoctorInfo();
	}
	
	private void showDoctorInfo() {
		tvDoctorName.setText(DoctorPrefs.getInstance().getDoctorName());
		// "0" shows female; every other value shows male.
		if(DoctorPrefs.getInstance().getSex().equals("0")){
			tvDoctorSex.setText("女");
		}else{
			tvDoctorSex.setText("男");
		}
		tvDoctorHospital.setText(DoctorPrefs.getInstance().getHospitalName());
		tvDoctorDepartment.setText(DoctorPrefs.getInstance().getDeptName());
		tvDoctorOccupation.setText(DoctorPrefs.getInstance().getTitleName());
		tvDoctorSpecialty.setText(DoctorPrefs.getInstance().getPersonalGood());
		tvDoctorIntroduction.setText(DoctorPrefs.getInstance().getDescription());
	}
	/**
	 * ACTION_DIAL only opens the dialer with the number filled in, and the user still places the
	 * call, so no call permission is needed. FLAG_ACTIVITY_NEW_TASK starts the dialer in its own
	 * task.
	 */
	@OnClick(R.id.ly_customer_service)
	public void onClick() {

		//调电话
		Intent phoneIntent = new Intent("android.intent.action.DIAL",
				Uri.parse("tel:" + "000-00000000"));
		//开启系统拨号器
		phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(phoneIntent);
	}
}
