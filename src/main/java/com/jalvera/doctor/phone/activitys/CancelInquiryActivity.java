/*
 * Screen where the doctor cancels an accepted inquiry by giving a reason. start passes the order
 * number as the "orderNo" extra, which onCreate reads into orderNo. The commit click validates the
 * reason, then asks OrderStatusChecker for the current status. Status 2 sends the cancel request;
 * any other status shows a closed-order dialog. Both a successful cancel and the dialog's confirm
 * post AvChatEvent(108) and finish, so listeners get the same event either way.
 */
package com.jalvera.doctor.phone.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvera.doctor.phone.BaseActivity;
import com.jalvera.doctor.phone.R;
import com.jalvera.doctor.phone.avchat.event.AvChatEvent;
import com.jalvera.doctor.phone.consult.DialogHelper;
import com.jalvera.doctor.phone.consult.OrderStatusChecker;
import com.jalvera.doctor.phone.http.HttpRequest;
import com.jalvera.doctor.phone.http.JsonUtils;
import com.jalvera.doctor.phone.http.ProgressCallback;
import com.jalvera.doctor.phone.widgets.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class CancelInquiryActivity extends BaseActivity {

    @BindView(R.id.et_reason)
    EditText etReason;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    String orderNo;

    /**
     * onCreate reads this extra back with no fallback, so a missing extra leaves orderNo null.
     */
    public static void start(Context context, String orderNo) {
        Intent starter = new Intent(context, CancelInquiryActivity.class);
        starter.putExtra("orderNo", orderNo);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_inquiry);
        ButterKnife.bind(this);
        setupToolbar("取消接诊");
        readOrderNo();
    }

    private void readOrderNo() {
        orderNo = getIntent().getStringExtra("orderNo");
    }

    @OnClick(R.id.btn_commit)
    public void onViewClicked() {
        // Empty text is rejected first; text made only of spaces passes this check but is caught
        // by the trimmed length check below.
        if (TextUtils.isEmpty(etReason.getText().toString())) {
            ToastUtil.show(getString(R.string.cancel_inquiry_reason));
            return;
        }

        // Needs at least two characters after trimming: for example " a " trims to "a", which has
        // length 1 and is rejected.
        if (etReason.getText().toString().trim().length() < 2) {
            ToastUtil.show(getString(R.string.input_cancel_inquiry_reason_remind));
            return;
        }

        checkOrderAndCancel();

    }

    private void checkOrderAndCancel() {
        OrderStatusChecker.queryOrderStatus(this, orderNo, new OrderStatusChecker.OrderStatusListener() {

            @Override
            public void onOrderStatus(int status) {
                if (status == 2) {
                    // The reason is sent untrimmed, exactly as typed.
                    cancelInquiry(CancelInquiryActivity.this, etReason.getText().toString());
                } else {
                    DialogHelper.getInstance().showConfirmDialogWithHint(CancelInquiryActivity.this, "该问诊单已关闭，请重新接诊。", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(new AvChatEvent(108));
                            CancelInquiryActivity.this.finish();
                        }
                    });
                }
            }
        });
    }

    /**
     * Posts with cancelType "3". The screen closes only when the response parses to a non-null
     * result; otherwise it stays open for another try.
     */
    public void cancelInquiry(Activity activity, String reason) {
        HttpRequest.post("https://api.clinic.example:8081/app/inner/v1/order/cancel")
                .params("orderNo", orderNo)
                .params("cancelType", "3")
                .params("reason", reason)
                .execute(new ProgressCallback(activity) {
                    @Override
                    public void onSuccess(String response) {
                        if (JsonUtils.ResponseParser.parse(response) != null) {
                            ToastUtil.show("取消接诊成功");
                            EventBus.getDefault().post(new AvChatEvent(108));
                            CancelInquiryActivity.this.finish();
                        }
                    }
                });

    }

}
