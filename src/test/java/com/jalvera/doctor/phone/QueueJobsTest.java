package com.jalvera.doctor.phone;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class QueueJobsTest {

    static View row(Activity a, int rvId, int pos) {
        RecyclerView rv = a.findViewById(rvId);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        return h == null ? null : h.itemView;
    }

    @Test
    public void exploreAccept() {
        ShadowLog.stream = System.out;
        synchronized (Host.server().state()) {
            Host.server().state().doctorById("D1001").doctorStatus = "1";
            Host.server().state().prescription("O2003").prescriptionStatus = "1";
        }
        Activity main = Host.login("13800000000", "abc123");
        assertTrue(Host.waitFor(() -> row(main, R.id.rv_to_treat, 0) != null, 5000));
        System.out.println("TEXTS:\n" + Host.texts(main));
        Host.tap(row(main, R.id.rv_to_treat, 0).findViewById(R.id.btn_to_treat));
        boolean started = Host.waitFor(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null, 5000);
        System.out.println("STARTED " + started + " " + Shadows.shadowOf(main).peekNextStartedActivity() + " TOAST " + ShadowToast.getTextOfLatestToast());
        Activity chat = Host.next(main);
        if (chat instanceof com.jalvera.doctor.phone.activitys.GuideChatActivity) { Activity g = chat; Host.tap(g.findViewById(R.id.ll_guide_chat)); chat = Host.next(g); }
        System.out.println("CHATCLS " + chat + " " + chat.getIntent().getExtras());
        Host.pass(1500);
        Host.waitFor(() -> false, 2000);
        System.out.println("CHAT:\n" + Host.texts(chat));
        System.out.println("HISTORY " + Host.server().state().messages + "\nORDER " + Host.server().state().order("O3001").doctorId + " " + Host.server().state().order("O3001").orderStatus);
    }
}
