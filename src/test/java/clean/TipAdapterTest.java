/*
 * Renders TipAdapter and TipAdapter2 in a laid-out RecyclerView and compares each row with the
 * TipItem.Tip data behind it. show wires the child-click listener, sets a LinearLayoutManager and
 * forces measure and layout so that rows exist as children. assertTip checks the icon resource,
 * the two texts and the add button's visibility, and clicked records which row's add button fired.
 */
package clean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.main.tip.TipItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TipAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final TipItem.Tip added = new TipItem.Tip(R.drawable.ic_vip_ad, "加速", "一键加速", true);
    private final TipItem.Tip open = new TipItem.Tip(R.drawable.ic_back, "清理微信", "释放空间", false);
    /**
     * Holds -1 until a click arrives, -2 for a click on any view but btn_add, and otherwise the
     * adapter position reported to the listener.
     */
    private int clicked = -1;

    private RecyclerView show(BaseItemAdapter adapter) {
        adapter.setOnItemChildClickListener((a, v, position) -> clicked = v.getId() == R.id.btn_add ? position : -2);
        RecyclerView rv = new RecyclerView(context);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(adapter);
        // Without an explicit measure and layout, the RecyclerView creates no child rows; the 2000
        // height leaves room for every row the tests expect to find.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        return rv;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void assertTip(TipItem.Tip tip, View row) {
        assertEquals(tip.getIconRes(), shadowOf(((ImageView) row.findViewById(R.id.iv_tip)).getDrawable()).getCreatedFromResId());
        assertEquals(tip.getContent(), text(row, R.id.tv_tip_content));
        assertEquals(tip.getDescription(), text(row, R.id.tv_tip_desc));
        // An added tip hides its button with INVISIBLE, which keeps the button's space, rather
        // than GONE.
        assertEquals(tip.isAdded() ? View.INVISIBLE : View.VISIBLE, row.findViewById(R.id.btn_add).getVisibility());
    }

    @Test
    public void tipAdapterBindsTipsAndReportsAddTaps() {
        RecyclerView rv = show(new TipAdapter(R.layout.item_tip, Arrays.asList(new TipItem(added), new TipItem(open))));
        assertEquals(2, rv.getChildCount());
        assertTip(added, rv.getChildAt(0));
        assertTip(open, rv.getChildAt(1));
        rv.getChildAt(1).findViewById(R.id.btn_add).performClick();
        assertEquals(1, clicked);
    }

    @Test
    public void tipAdapter2BindsHeadersAndTips() {
        // Plain-string TipItems become header rows whose root is a TextView. Positions count
        // headers too, so the second tip is at position 3.
        RecyclerView rv = show(new TipAdapter2(R.layout.item_tip, R.layout.item_tip_header, Arrays.asList(
                new TipItem("已添加"), new TipItem(added), new TipItem("推荐"), new TipItem(open))));
        assertEquals(4, rv.getChildCount());
        assertEquals("已添加", ((TextView) rv.getChildAt(0)).getText().toString());
        assertTip(added, rv.getChildAt(1));
        assertEquals("推荐", ((TextView) rv.getChildAt(2)).getText().toString());
        assertTip(open, rv.getChildAt(3));
        rv.getChildAt(3).findViewById(R.id.btn_add).performClick();
        assertEquals(3, clicked);
    }
}
