package clean;
import static org.robolectric.Shadows.shadowOf;
import android.app.*;import android.content.*;import android.os.*;import android.net.Uri;
import org.junit.*;import org.junit.runner.RunWith;import org.robolectric.*;
@RunWith(RobolectricTestRunner.class)
public class PermissionDbgTest {
  @Test public void t() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    AppOpsManager ops=(AppOpsManager)app.getSystemService(Context.APP_OPS_SERVICE);
    for (int m : new int[]{0,1,2}) {
    shadowOf(ops).setMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, android.os.Process.myUid(), app.getPackageName(), m);
    try { System.out.println("checkop "+AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class).invoke(ops,24,android.os.Process.myUid(),app.getPackageName()));} catch (Exception e) { System.out.println("EX " + e.getCause());}
    }
    ComponentName cn = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn);
    IntentFilter f = new IntentFilter("x"); f.addCategory(Intent.CATEGORY_DEFAULT); f.addDataScheme("package");
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, f);
    Intent i = new Intent().setComponent(cn);
    i.setAction("x");
    i.setData(Uri.parse("package:a"));
    System.out.println("C " + app.getPackageManager().resolveActivity(i, -1)+" "+app.getPackageManager().resolveActivity(i, 0));
    i.setComponent(null);
    System.out.println("D " + app.getPackageManager().resolveActivity(i, -1)+" "+app.getPackageManager().resolveActivity(i, 0));
  }
}
