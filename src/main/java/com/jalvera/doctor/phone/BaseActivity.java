/*
 * Base activity that registers each instance with ActivityHelper in onCreate and removes it in
 * onDestroy, cancelling its HTTP requests on the way out, so the application can close every open
 * screen at once. isActivityDestroyed lets callbacks check the screen before touching it.
 */
package com.jalvera.doctor.phone;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.jalvera.doctor.phone.http.HttpRequest;
import com.jalvera.doctor.phone.utils.ActivityHelper;

public class BaseActivity extends AppCompatActivity {
    protected Toolbar toolbar;

    private boolean destroyed = false;

    /**
     * Only reached from isActivityDestroyed when the API level is 17 or higher, where
     * Activity.isDestroyed exists.
     */
    @TargetApi(17)
    private boolean isDestroyedCompat() {
        return super.isDestroyed();
    }

    /**
     * toolbar
     */
    protected void setupToolbar(String title) {
        // Needs a layout that holds R.id.toolbar and R.id.tv_title; the navigation button is
        // routed to onBackPressed.
        toolbar = findViewById(R.id.toolbar);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(title);

        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public boolean isActivityDestroyed() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return isDestroyedCompat();
        } else {

            // Below API 17 the flag set at the end of onDestroy is used, and an activity that is
            // finishing also counts as destroyed.
            return destroyed || super.isFinishing();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpRequest.cancelRequests(this);
        ActivityHelper.removeActivity(this);
        destroyed = true;
    }
}
