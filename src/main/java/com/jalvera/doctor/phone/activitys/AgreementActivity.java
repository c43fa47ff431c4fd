/*
 * Shows a legal agreement page: it sets up the toolbar, then loads into a WebView the address the
 * caller put in the "agreementUrl" extra. SettingsActivity, for one, passes the address it fetches
 * from the server.
 */
package com.jalvera.doctor.phone.activitys;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvera.doctor.phone.BaseActivity;
import com.jalvera.doctor.phone.R;

/**
 * 用户协议：显示由"agreementUrl"传入的协议地址。
 */
public class AgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        setupToolbar("用户协议");
        WebView webView = findViewById(R.id.wv_agreement);
        // Links open inside this screen instead of a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("agreementUrl"));
    }
}
