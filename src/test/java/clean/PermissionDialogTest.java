/*
 * Checks that MainActivity shows a PermissionDialog only while a required permission is denied,
 * and that the dialog's text names what is missing. It also checks that the dialog's access button
 * goes through PermissionRequestActivity and back to its listener. A second test calls
 * GuideStyle.requestPermissions directly and checks what the callback gets when a permission is
 * denied with and without a rationale. Setup zeroes UiUtils' last click time and moves the clock a
 * second ahead, so a test's first click is not treated as coming too soon.
 */
package clean;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.*;
import android.widget.*;

import com.baselib.utils.UiUtils;
import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.main.MainActivity;
import com.talleren.lib.permission.PermissionCallback;
import com.talleren.lib.permission.ui.GuideStyle;
import com.talleren.lib.permission.ui.PermissionRequestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PermissionDialogTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        PrefsStore.putBoolean(app, "key_has_agreement_splash", true);
        ReflectionHelpers.setStaticField(UiUtils.class, "lastClickTime", 0L);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    }

    /**
     * Builds PermissionRequestActivity from the intent that from started and checks it asked the
     * system for exactly asked. It then replies with one result code and expects the activity to
     * finish.
     */
    private void answer(Activity from, String[] asked, int result) {
        PermissionRequestActivity r = Robolectric.buildActivity(PermissionRequestActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        assertArrayEquals(asked, shadowOf(r).getLastRequestedPermission().requestedPermissions);
        // The system request itself is recorded as an activity started on the application.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        r.onRequestPermissionsResult(1, asked, new int[]{result});
        assertTrue(r.isFinishing());
    }

    @Test
    public void mainAsksOnlyWhileMissingAndAnswerReachesListener() {
        shadowOf(app).grantPermissions(STORAGE, PHONE);
        Robolectric.buildActivity(MainActivity.class).setup();
        // With both permissions granted, no dialog is shown.
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(app).denyPermissions(PHONE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PermissionDialog d = (PermissionDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        TextView desc = d.findViewById(R.id.tv_desc);
        String hint = app.getString(R.string.string_permission_dialog_hint2);
        // With only the phone permission missing, the description joins the storage hint and the
        // device title.
        assertEquals(app.getString(R.string.string_permission_in_desc,
                hint + "和" + app.getString(R.string.string_permission_device_title)), desc.getText().toString());
        int[] calls = {0};
        d.setListener((PermissionGuideDialog.Listener) () -> calls[0]++);
        View access = d.findViewById(R.id.tv_access);
        // The second quick click must start no second request; the checks below confirm only one
        // went through.
        access.performClick();
        access.performClick();
        assertFalse(d.isShowing());
        shadowOf(app).grantPermissions(PHONE);
        answer(main, new String[]{PHONE}, PackageManager.PERMISSION_GRANTED);
        assertNull(shadowOf(main).getNextStartedActivity());
        // The listener ran once, after the grant came back.
        assertEquals(1, calls[0]);
        d.updateDescription();
        // Once phone is granted, a refreshed description names only the hint.
        assertEquals(app.getString(R.string.string_permission_in_desc, hint), desc.getText().toString());
    }

    @Test
    public void runtimeRequestTellsDeniedAndOpensSettingsWhenAndroidWillNotAskAgain() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        Object[] got = new Object[2];
        PermissionCallback cb = new PermissionCallback() {
            @Override
            public void onResult(boolean goSettingPage, String... denied) {
                super.onResult(goSettingPage, denied);
                got[0] = goSettingPage;
                got[1] = denied;
            }
        };
        shadowOf(app).grantPermissions(STORAGE);
        GuideStyle.requestPermissions(act, cb, STORAGE);
        // Everything asked is already granted, so the callback gets false and no screen opens.
        assertEquals(false, got[0]);
        assertNull(shadowOf(act).getNextStartedActivity());

        shadowOf(app).denyPermissions(PHONE);
        // Phone stays denied, first with a rationale available and then without one.
        for (boolean rationale : new boolean[]{true, false}) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE, rationale);
            // Storage is granted, so only PHONE reaches the request screen.
            GuideStyle.requestPermissions(act, cb, STORAGE, PHONE);
            answer(act, new String[]{PHONE}, PackageManager.PERMISSION_DENIED);
            // goSettingPage is true only in the round where no rationale would be shown.
            assertEquals(!rationale, got[0]);
            assertArrayEquals(new String[]{PHONE}, (String[]) got[1]);
        }
        // The app details settings page opened once, in the no-rationale round, and nothing else
        // followed.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
