/*
 * Feeds hand-built FlatBuffers replies to AnalyticsConfigHandler through its ByteBufferParser
 * type. It checks the return value, the settings read back through g.a, and how often the
 * listener's reset runs.
 */
package clean;

import static org.junit.Assert.*;

import com.google.flatbuffers.FlatBufferBuilder;

import org.alex.analytics.d;
import org.alex.analytics.g;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.ByteBuffer;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsConfigHandlerTest {
    private int resets;
    /**
     * A CleanItem stub whose only effect is counting reset calls.
     */
    private final CleanItem listener = new CleanItem() {
        public String getTitle() { return null; }
        public int getCount() { return 0; }
        public List<CleanSubItem> getChildren() { return null; }
        public byte getType() { return 0; }
        public boolean isSelected() { return false; }
        public void reset() { resets++; }
    };
    private final ByteBufferParser parser = new AnalyticsConfigHandler(RuntimeEnvironment.getApplication(), listener);

    /** The reply: code, then `entries` entries of enabled, 500 events, 30 %, inner, extended, screen count. */
    private static ByteBuffer reply(int code, int entries, boolean enabled, boolean flags) {
        FlatBufferBuilder b = new FlatBufferBuilder();
        int[] offsets = new int[entries];
        for (int n = 0; n < entries; n++) {
            // Each entry table has six fields in the order the doc comment lists. FlatBuffers
            // skips a field equal to the given default, so a false flag or a zero is absent and is
            // read back as the default.
            b.startTable(6);
            b.addBoolean(0, enabled, false);
            b.addInt(1, 500, 0);
            b.addInt(2, 30, 0);
            b.addBoolean(3, flags, false);
            b.addBoolean(4, !flags, false);
            b.addBoolean(5, flags, false);
            offsets[n] = b.endTable();
        }
        int vector = b.createVectorOfTables(offsets);
        // Root table: field 0 holds the code and field 1 the vector of entries.
        b.startTable(2);
        b.addInt(0, code, 0);
        b.addOffset(1, vector, 0);
        b.finish(b.endTable());
        return b.dataBuffer();
    }

    @Test
    public void enabledEntryPassesValuesAndResetsListener() {
        // One enabled entry with code 0 returns true, applies all five values and resets the
        // listener once. Extended is !flags, so it reads false.
        assertEquals(true, parser.parse(reply(0, 1, true, true)));
        assertEquals(500, g.a(d.MAX_EVENT_COUNT_FOR_UPLOAD));
        assertEquals(30, g.a(d.APPROACH_NEXT_DAY_UPLOAD_STRATEGY_PERCENT));
        assertEquals(true, g.a(d.ENABLE_UPLOAD_INNER_EVENT));
        assertEquals(false, g.a(d.ENABLE_UPLOAD_EXTENDED_BASIC_PARAMETERS));
        assertEquals(true, g.a(d.ENABLE_SCREEN_ON_OR_OFF_COUNT_DOT));
        assertEquals(1, resets);

        // A disabled entry returns false and causes no reset, yet the flags still change: inner
        // now reads false and extended true.
        assertEquals(false, parser.parse(reply(0, 1, false, false)));
        assertEquals(false, g.a(d.ENABLE_UPLOAD_INNER_EVENT));
        assertEquals(true, g.a(d.ENABLE_UPLOAD_EXTENDED_BASIC_PARAMETERS));
        assertEquals(1, resets);
    }

    @Test
    public void otherRepliesGiveFalse() {
        // Set to 7 first, so the last check can show that the rejected replies below wrote
        // nothing.
        g.a(d.MAX_EVENT_COUNT_FOR_UPLOAD, 7);
        assertEquals(false, parser.parse(reply(12, 1, true, true)));
        assertEquals("AppId Error, Please reconfirm", ShadowLog.getLogsForTag("WARN!!!").get(0).msg);
        // A reply with two entries is rejected too, as is code 3. Code 12 also logs the app id
        // warning.
        assertEquals(false, parser.parse(reply(0, 2, true, true)));
        assertEquals(false, parser.parse(reply(3, 1, true, true)));
        assertEquals(7, g.a(d.MAX_EVENT_COUNT_FOR_UPLOAD));
        assertEquals(0, resets);
    }
}
