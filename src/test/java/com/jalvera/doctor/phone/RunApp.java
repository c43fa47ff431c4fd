package com.jalvera.doctor.phone;

import android.app.Activity;

import com.jalvera.doctor.phone.activitys.BootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        for (Activity next = screen; next != null; ) {
            screen = next;
            Host.pass(300);
            Host.waitFor(() -> false, 1500);
            next = Host.next(screen);
        }
        System.out.println("screen: " + screen.getClass().getName());
        System.out.println(Host.texts(screen));
    }
}
