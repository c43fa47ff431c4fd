/*
 * Builds an upgrade prompt from the dialog_upgrade layout: the "now" button closes the dialog and
 * opens the upgrade's version URL, and the "later" button only closes it.
 */
package com.jalvera.doctor.phone.utils.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jalvera.doctor.phone.R;
import com.jalvera.doctor.phone.bean.UpgradeBean;

/**
 * 版本升级提示：立即更新时用浏览器打开新版本的下载地址。
 */
public class UpgradeDialog extends Dialog {

    public UpgradeDialog(final Activity activity, final UpgradeBean.Upgrade upgrade) {
        super(activity, R.style.Dialog);
        setContentView(R.layout.dialog_upgrade);
        findViewById(R.id.tv_upgrade_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The VIEW intent is started from the activity given to the constructor, so
                // whichever app handles the URL opens over that activity.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(upgrade.getVersionUrl())));
            }
        });
        findViewById(R.id.tv_upgrade_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
