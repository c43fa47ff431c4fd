package com.jalvera.doctor.phone.activitys;

/**
 * Older name of the first-run guide. GuideActivity does the work; this class stays because
 * BootPageActivity_ViewBinding binds to it (ButterKnife picks the binding by the runtime class).
 */
public class BootPageActivity extends GuideActivity {
}
