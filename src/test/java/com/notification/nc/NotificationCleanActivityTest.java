/*
 * Drives the notification cleaner from missing listener access to a cleared list. The activity
 * first shows an access prompt and opens the notification listener settings; the test then grants
 * access through the secure setting naming NotificationCleanService, posts three notifications to
 * the service, and cycles the activity through stop and restart so it checks access again and
 * reads NotificationCleanService.held. The static held collection is cleared first because it
 * outlives each test.
 */
package com.notification.nc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miletix.filesgo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import clean.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class NotificationCleanActivityTest {

    /**
     * Notification from one package on channel "c"; the id is used both as notification id and as
     * post time.
     */
    private StatusBarNotification sbn(Context c, int id, boolean ongoing) {
        Notification n = new Notification.Builder(c, "c").setContentTitle("Hi " + id).setOngoing(ongoing).build();
        return new StatusBarNotification("com.example.chat", "com.example.chat", id, null, 1, 1, n,
                Process.myUserHandle(), null, id);
    }

    /** Asks for access when missing; back with access, lists the held notifications and clears them. */
    @Test
    public void asksForAccessThenClearsTheHeldNotifications() {
        Context app = RuntimeEnvironment.getApplication();
        PrefsStore.putBoolean(app, "key_has_agreement_splash", true);
        NotificationCleanService.held.clear();
        ActivityController<NotificationCleanActivity> controller =
                Robolectric.buildActivity(NotificationCleanActivity.class).setup();
        NotificationCleanActivity activity = controller.get();
        TextView title = activity.findViewById(R.id.tv_title);
        assertEquals("请开启通知使用权", title.getText().toString());
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());

        // The value has the form package/class, naming this app's listener service as enabled.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + NotificationCleanService.class.getName());
        NotificationCleanService service = Robolectric.buildService(NotificationCleanService.class).create().get();
        // One row is expected later: that holds only if the repeated id 1 counts once and the
        // ongoing id 2 is left out.
        service.onNotificationPosted(sbn(app, 1, false));
        service.onNotificationPosted(sbn(app, 1, false));
        service.onNotificationPosted(sbn(app, 2, true));
        // The stop and restart make the activity run its resume path again and switch from the
        // access prompt to the list.
        controller.pause().stop().restart().start().resume();
        assertEquals("通知清理", title.getText().toString());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        ViewGroup bar = (ViewGroup) title.getParent();
        // The last child of the title bar is the clear button; it empties both held and the
        // adapter.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        assertTrue(NotificationCleanService.held.isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
