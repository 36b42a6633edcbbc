package clean;
import static org.robolectric.Shadows.shadowOf;
import android.app.*;import android.content.*;import android.os.*;
import org.junit.*;import org.junit.runner.RunWith;import org.robolectric.*;
@RunWith(RobolectricTestRunner.class)
public class PermissionDbgTest {
  @Test public void t() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    PrefsStore.putBoolean(app, "key_has_agreement_splash", true);
    Activity act = Robolectric.buildActivity(Activity.class).setup().get();
    AppOpsManager ops=(AppOpsManager)app.getSystemService(Context.APP_OPS_SERVICE);
    System.out.println("uids "+Binder.getCallingUid()+" "+Process.myUid()+" "+app.getApplicationInfo().uid);
    shadowOf(ops).setMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), app.getPackageName(), 0);
    System.out.println("checkop "+AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class).invoke(ops,24,Process.myUid(),app.getPackageName()));
    shadowOf(app).checkActivities(true);
    new HuaweiOverlayPermission().request(act,null);
    Intent i; while((i=shadowOf(act).getNextStartedActivity())!=null) System.out.println("started "+i);
    System.out.println(org.robolectric.shadows.ShadowLog.getLogsForTag("Analytics"));
  }
}
