/*
 * Countdown that locks a verification-code button. Each tick disables it, dims it to half opacity
 * and shows the seconds left. Finishing or stopCountdown restores the label, clickability and full
 * opacity.
 */
package com.jalvera.doctor.phone.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

public class VerifyCodeTimer extends CountDownTimer {
    TextView button;
    private boolean counting;

    public VerifyCodeTimer(long millisInFuture, long countDownInterval, TextView button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    /**
     * Cancels the countdown and restores the button at once, without waiting for onFinish.
     */
    public void stopCountdown() {
        cancel();
        button.setText("获取验证码");
        button.setClickable(true);
        button.setAlpha(1f);
        counting = false;
    }

    @Override
    public void onFinish() {
        button.setText("获取验证码");
        button.setClickable(true);
        button.setAlpha(1f);
        counting = false;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setClickable(false);
        button.setAlpha(0.5f);
        // Whole seconds, truncated: 59500 ms left shows "59s后重发".
        button.setText(millisUntilFinished / 1000 + "s" + "后重发");
        counting = true;
    }
}
