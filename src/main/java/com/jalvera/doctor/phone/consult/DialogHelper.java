/*
 * Builds and shows the dialogs of the consultation screens: one- and two-button confirmations
 * built on ConfirmDialog, a full-width bottom sheet for the doctor's order-receiving state, and an
 * error popup shown from the application context. The bottom sheet works as a small state machine.
 * showBottomMenu reads the stored status through getReceivingMode. Each tap then dismisses the
 * current sheet and either reopens it in a confirmation mode through showBottomMenuForStatus or
 * calls InquiryRepository with the customer id from DoctorPrefs. Every method except
 * showErrorDialog needs an Activity that can still show windows.
 */
package com.jalvera.doctor.phone.consult;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvera.doctor.phone.R;
import com.jalvera.doctor.phone.SRApplication;
import com.jalvera.doctor.phone.status.DoctorStatusManager;
import com.jalvera.doctor.phone.widgets.dialog.ConfirmDialog;

public class DialogHelper {

    /**
     * Shared instance, created lazily; the helper keeps no other state, so every caller uses the
     * same object.
     */
    private static DialogHelper instance;

    /**
     * Double-checked locking: the first test skips the lock once the instance exists, and the
     * second test, inside the lock, stops two threads that both saw null from each creating one.
     */
    public static DialogHelper getInstance() {
        if (instance == null ) {
            synchronized(DialogHelper.class) {
                if (instance == null) {
                    instance = new DialogHelper();
                }
            }
        }

        return instance;
    }


    /**
     * 获取接单方式
     * @return
     */
    private int getReceivingMode() {
        // The status maps to a mode: "1" or "2" gives 0 (menu while receiving), "3" gives 4 (menu
        // while paused), anything else, null included, gives 3 (start receiving).
        String current = DoctorStatusManager.getInstance().getStatus();
        int mode = 3;      // 停止接单
        // Only showBottomMenuForStatus uses this result, and only when its status argument is 0,
        // so these values must stay in step with the cases of its switch.
        if ("1".equals(current) || "2".equals(current)) {
            mode = 0;      // 暂停接单
        } else if ("3".equals(current)) {
            mode = 4;      // 继续接单
        }

        return mode;
    }

    /**
     * 带一个按钮的提示对话框
     *
     * @param context
     * @param message
     * @param onClickListener
     * @return
     */
    public ConfirmDialog showConfirmDialog(
            Activity context,
            String message,
            View.OnClickListener onClickListener) {
        // The listener goes to ConfirmDialog's first slot and null to the second; setSingleButton
        // leaves one button. The shown dialog is returned so the caller can dismiss it later.
        ConfirmDialog dialog = new ConfirmDialog(context,onClickListener,null);
        dialog.setMessage(message);
        dialog.setSingleButton();
        dialog.show();

        return dialog;
    }

    /**
     * Same as showConfirmDialog but without setSingleButton, so both buttons stay;
     * onClickListener1 and onClickListener2 fill ConfirmDialog's first and second slots in that
     * order.
     */
    public ConfirmDialog showTwoButtonDialog(
            Activity context,
            String message,
            View.OnClickListener onClickListener1,
            View.OnClickListener onClickListener2) {

        ConfirmDialog dialog = new ConfirmDialog(context,onClickListener1,onClickListener2);
        dialog.setMessage(message);
        dialog.show();

        return dialog;
    }

    /**
     * 带提示语的提示框
     *
     * @param context
     * @param message
     * @param hintMessage
     * @param onClickListener
     * @return
     */
    public ConfirmDialog showConfirmDialogWithHint(
            Activity context,
            String message,
            String hintMessage,
            View.OnClickListener onClickListener) {
        ConfirmDialog dialog = new ConfirmDialog(context,onClickListener,null);
        dialog.setMessage(message);
        dialog.setSingleButton();
        // The back key and outside touches cannot close this dialog, so the button is the way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // A null or empty hint keeps ConfirmDialog's own button text; any other hint replaces it.
        if (!TextUtils.isEmpty(hintMessage)) {
            dialog.setConfirmText(hintMessage);
        }

        dialog.show();

        return dialog;
    }

    /**
     * 未完成处方提示框
     *
     * @param context
     * @param onClickListener
     */
    public void showNotCompletedDialog(Activity context, View.OnClickListener onClickListener) {
        // Uses the two-argument constructor and returns nothing, so the caller cannot dismiss this
        // dialog itself.
        ConfirmDialog dialog = new ConfirmDialog(context, onClickListener);
        dialog.setMessage("抱歉，您的处方未完成提交，暂不能返回。");
        dialog.setSingleButton();
        dialog.show();
    }

    /**
     * Bottom sheet showing the waiting-patient count and two actions; for example, a count of 4
     * shows "当前候诊人数：4人". Every tap first dismisses the sheet. The pause item reopens it through
     * showBottomMenuForStatus in mode 1 (confirm pause) when the status is "1" or "2", and in mode
     * 5 (confirm resume) otherwise. The cancel-inquiry item passes the tap to cancelListener,
     * which must be non-null. tv_cancel has no case, so the dismiss alone handles it.
     */
    public void showBottomMenuWithCount(final Activity activity, final View.OnClickListener cancelListener,
                                        int count, final InquiryRepository repository) {
        final Dialog dialog = new Dialog(activity, R.style.dialog_bottom);
        LinearLayout bottomView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_menu, null);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                switch (v.getId()) {
                    case R.id.tv_pause_receiving:
                        if ("1".equals(DoctorStatusManager.getInstance().getStatus()) ||
                                "2".equals(DoctorStatusManager.getInstance().getStatus())
                                ) {
                            showBottomMenuForStatus(activity,repository,1);
                        } else {
                            showBottomMenuForStatus(activity,repository,5);
                        }
                        break;
                    case R.id.tv_cancel_inquiry:
                        cancelListener.onClick(v);
                        break;
                }
            }
        };

        TextView currentNumber = bottomView.findViewById(R.id.tv_current_number);
        currentNumber.setText("当前候诊人数：" + count + "人");

        TextView pauseView = bottomView.findViewById(R.id.tv_pause_receiving);
        // The label uses the same status test as the tap handler, so the text shown and the sheet
        // that opens always match.
        if ("1".equals(DoctorStatusManager.getInstance().getStatus()) ||
                "2".equals(DoctorStatusManager.getInstance().getStatus())
                ) {
            pauseView.setText(activity.getString(R.string.pause_receiving_orders));
        } else {
            pauseView.setText(activity.getString(R.string.go_on_receiving_orders));
        }
        pauseView.setOnClickListener(listener);
        bottomView.findViewById(R.id.tv_cancel_inquiry).setOnClickListener(listener);
        bottomView.findViewById(R.id.tv_cancel).setOnClickListener(listener);

        dialog.setContentView(bottomView);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.dimAmount = 0.3f;
        // The sheet spans the full screen width. measure(0, 0) passes UNSPECIFIED specs, so the
        // layout reports its natural height, which becomes the window height. The 0.3 dim keeps
        // the screen behind partly visible.
        params.width = activity.getResources().getDisplayMetrics().widthPixels;
        bottomView.measure(0, 0);
        params.height = bottomView.getMeasuredHeight();
        window.setAttributes(params);
        dialog.show();
    }


    /**
     * 结束问诊的提示框
     *
     * @param context               当前Activity
     * @param onLeftClickListener   '是'按钮点击事件
     * @param onRightClickListener  '否'按钮点击事件
     */
    public void showStopInquiryDialog(Activity context, final View.OnClickListener onLeftClickListener
            , final View.OnClickListener onRightClickListener){
        // The confirm button is highlighted and labelled 是 and the cancel button 否; the two
        // listeners fill ConfirmDialog's first and second slots.
        ConfirmDialog dialog = new ConfirmDialog(context, onLeftClickListener, onRightClickListener);
        dialog.setMessage("是否结束当前问诊");
        dialog.setConfirmHighlight();
        dialog.setConfirmText("是");
        dialog.setCancelText("否");
        dialog.show();
    }

    /**
     * Passes status 0, which makes showBottomMenuForStatus take its mode from the stored receiving
     * status.
     */
    public void showBottomMenu(final Activity activity, final InquiryRepository repository) {
        showBottomMenuForStatus(activity,repository,0);
    }

    /**
     * Modes: 0 menu while receiving, 1 confirm pause, 2 confirm stop, 3 confirm start, 4 menu
     * while paused, 5 confirm resume; a nonzero status overrides the stored one. Taps move between
     * modes by calling this method again: the cancel item goes from 0 or 4 to 2, and the pause
     * item goes from 0 to 1 and from 4 to 5. In modes 1, 2, 3 and 5 the cancel item calls the
     * repository. Example: stored status "3" gives mode 4, a pause tap gives 5, and a cancel tap
     * then calls startInquiry.
     */
    public void showBottomMenuForStatus(final Activity activity, final InquiryRepository repository,
                                        int status) {
        final Dialog dialog = new Dialog(activity, R.style.dialog_bottom);
        LinearLayout bottomView = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_menu, null);

        int mode = getReceivingMode();
        if (status != 0) {
            mode = status;
        }

        TextView currentNumber = bottomView.findViewById(R.id.tv_current_number);
        TextView cancelInquiry = bottomView.findViewById(R.id.tv_cancel_inquiry);
        TextView pauseReceiving = bottomView.findViewById(R.id.tv_pause_receiving);
        TextView cancel = bottomView.findViewById(R.id.tv_cancel);

        // The cancel-inquiry item carries the main action in every mode, so it is coloured orange
        // whatever its text.
        cancelInquiry.setTextColor(ContextCompat.getColor(activity, R.color.color_FF6600));
        cancel.setTextColor(ContextCompat.getColor(activity, R.color.gray_text_666666));

        // Final copy of the mode so the anonymous listener can capture it.
        final int statusValue = mode;
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                switch (v.getId()) {
                    // Only modes 0 and 4 show this item, so only they have cases; the switch below
                    // hides it in the other modes.
                    case R.id.tv_pause_receiving:
                        switch (statusValue) {
                            case 0:
                                showBottomMenuForStatus(activity,repository,1);
                                break;
                            case 4:
                                showBottomMenuForStatus(activity,repository,5);
                                break;
                        }
                        break;
                    case R.id.tv_cancel_inquiry:
                        switch (statusValue) {
                            case 0:
                            case 4:
                                showBottomMenuForStatus(activity,repository,2);
                                break;
                            case 1:
                                // Each repository call gets the stored customer id, which is an
                                // empty string if no doctor was ever saved.
                                repository.pauseInquiry(activity, DoctorPrefs.getInstance().getCustomerId());
                                break;
                            case 2:
                                repository.quitInquiry(activity,DoctorPrefs.getInstance().getCustomerId());
                                break;
                            case 3:
                            case 5:
                                repository.startInquiry(activity,DoctorPrefs.getInstance().getCustomerId());
                                break;
                        }
                        break;
                    case R.id.tv_cancel:
                        dialog.dismiss();
                        break;
                }
            }
        };

        cancelInquiry.setOnClickListener(listener);
        pauseReceiving.setOnClickListener(listener);
        cancel.setOnClickListener(listener);

        // Modes 0 and 4 hide the count line and keep both actions. The confirmation modes use that
        // line for the question and hide the pause item, so the cancel item acts as the confirm
        // button. A mode outside 0 to 5 keeps the layout's own texts.
        switch (mode) {
            case 0:
                currentNumber.setVisibility(View.GONE);
                cancelInquiry.setText(R.string.stop_interrogation);
                pauseReceiving.setText(R.string.pause_interrogation);
                break;
            case 1:
                currentNumber.setText("暂停接单后将收不到新的问诊单");
                cancelInquiry.setText(R.string.pause_interrogation);
                pauseReceiving.setVisibility(View.GONE);
                break;
            case 2:
                currentNumber.setText("是否确认要停止接诊");
                cancelInquiry.setText(R.string.stop_interrogation);
                pauseReceiving.setVisibility(View.GONE);
                break;
            case 3:
                currentNumber.setText("开始接诊后将会有患者向您问诊");
                cancelInquiry.setText(R.string.start_interrogation);
                pauseReceiving.setVisibility(View.GONE);
                break;
            case 4:
                currentNumber.setVisibility(View.GONE);
                pauseReceiving.setText(R.string.go_on_receiving_orders);
                cancelInquiry.setText(R.string.stop_interrogation);
                break;
            case 5:
                currentNumber.setText("继续接单后将会有患者向您问诊");
                cancelInquiry.setText(R.string.go_on_receiving_orders);
                pauseReceiving.setVisibility(View.GONE);
                break;
        }

        dialog.setContentView(bottomView);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.dimAmount = 0.3f;
        // Same full-width sizing to the natural height as in showBottomMenuWithCount.
        params.width = activity.getResources().getDisplayMetrics().widthPixels;
        bottomView.measure(0, 0);
        params.height = bottomView.getMeasuredHeight();
        window.setAttributes(params);
        dialog.show();
    }

    /**
     * 显示带关闭监听的对话框
     *
     * @param context     当前Activity
     * @param message     提示消息
     * @param hintMessage 提示语
     */
    public void showDismissableDialog(Activity context, String message, String hintMessage,
                                      View.OnClickListener onClickListener,
                                      DialogInterface.OnDismissListener onDismissListener) {
        // Unlike showConfirmDialogWithHint, hintMessage becomes the button text without an empty
        // check. The back key and outside touches cannot cancel this dialog, and onDismissListener
        // runs when it closes.
        ConfirmDialog dialog = new ConfirmDialog(context,onClickListener,null);
        dialog.setMessage(message);
        dialog.setConfirmText(hintMessage);
        dialog.setSingleButton();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(onDismissListener);
        dialog.show();
    }

    public void showErrorDialog(String message) {
        // Built on the application context instead of an Activity, so it can be shown from code
        // that has none. A dialog like this needs a system window type set before show, and on
        // Android that type requires the SYSTEM_ALERT_WINDOW permission.
        Dialog mDialog = new Dialog(SRApplication.getInstance(), R.style.Dialog);
        View view = LayoutInflater.from(SRApplication.getInstance()).inflate(R.layout.dialog_error_layout, null);
        TextView contentText = view.findViewById(R.id.contentText);
        contentText.setText(message);

        Window window = mDialog.getWindow();
        if (window != null) {
            window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }

        // Unlike the confirmations, this dialog closes on the back key or an outside touch.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        mDialog.show();
    }

    /**
     * 结束远程诊疗的提示框
     * @param context
     * @param onLeftClickListener
     * @param onRightClickListener
     */
    public void showEndRemoteDialog(Activity context, final View.OnClickListener onLeftClickListener
            , final View.OnClickListener onRightClickListener) {
        // Same dialog as showStopInquiryDialog, with a question about ending the remote
        // consultation.
        ConfirmDialog dialog = new ConfirmDialog(context, onLeftClickListener, onRightClickListener);
        dialog.setMessage("是否结束当前远程诊疗");
        dialog.setConfirmHighlight();
        dialog.setConfirmText("是");
        dialog.setCancelText("否");
        dialog.show();
    }
}
