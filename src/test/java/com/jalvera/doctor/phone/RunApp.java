package com.jalvera.doctor.phone;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.jalvera.doctor.phone.activitys.BootActivity;
import com.jalvera.doctor.phone.activitys.GuideActivity;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The README's start command: the backend stand-in on loopback, then the app from its launcher as Android starts it
 * (Application, then BootActivity), following each screen it opens; prints the screen it reaches and its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void run() {
        System.out.println("backend stand-in: " + Host.server().baseUrl());
        Activity screen = Robolectric.buildActivity(BootActivity.class).setup().get();
        String prompt = "";
        for (Activity next = screen; next != null; ) {
            screen = next;
            Host.pass(300);
            Host.waitFor(() -> false, 1500);
            if (screen instanceof GuideActivity) {
                // the first-run guide waits for the user: swipe to its last page, tap "立即体验"
                System.out.println("screen: " + screen.getClass().getName() + " (the user swipes on, taps 立即体验)");
                ViewPager pager = screen.findViewById(R.id.boot_page_viewpager);
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                Host.tap(screen.findViewById(R.id.immediate_experience_btn));
            }
            android.content.Intent started = Shadows.shadowOf(screen).peekNextStartedActivity();
            if (started != null && PermissionActivity.class.getName().equals(started.getComponent().getClassName())) {
                prompt = "(over it, the system prompt asking for the storage permissions)";
                break;
            }
            next = Host.next(screen);
        }
        System.out.println("screen: " + screen.getClass().getName());
        System.out.println(Host.texts(screen) + prompt);
    }
}
