/*
 * Reads a binary config reply and applies its settings. The reply is parsed from a ByteBuffer, and
 * the settings are applied only when the reply reports success and carries exactly one entry. The
 * five values read from that entry are then passed to org.alex.analytics.g.a, each under its own
 * key. The result is whether the entry is enabled, and the listener is reset only in that case.
 */
package clean;

import android.content.Context;
import android.util.Log;

import java.nio.ByteBuffer;

public class AnalyticsConfigHandler extends ByteBufferParser {

    private final CleanItem listener;

    public AnalyticsConfigHandler(Context context, CleanItem listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected Object parseResponse(ByteBuffer buffer) {
        // parseResponse delegates here, so the returned Boolean becomes the parsed result.
        return parseConfig(buffer);
    }

    protected Boolean parseConfig(ByteBuffer buffer) {
        ConfigResponse reply = ConfigResponse.fromBuffer(buffer);
        int res = reply.code();
        // Code 12 only logs an error and does not return early. Because it is not 0, the method
        // still ends by returning false.
        if (res == 12) {
            Log.e("WARN!!!", "AppId Error, Please reconfirm");
        }
        // Any other code, or a config count other than 1 (such as 0 or 2), skips the entry and
        // returns false.
        if (res == 0 && reply.configCount() == 1) {
            ConfigEntry entry = new ConfigEntry();
            if (reply.getConfig(entry) != null) {
                boolean enable = entry.isEnabled();
                int maxEventCount = entry.getMaxEventCount();
                int percent = entry.getNextDayUploadPercent();
                boolean inner = entry.isInnerEventEnabled();
                boolean extended = entry.isExtendedParamsEnabled();
                boolean count = entry.isScreenCountEnabled();
                // 获取配置信息

                org.alex.analytics.g.a(org.alex.analytics.d.MAX_EVENT_COUNT_FOR_UPLOAD, maxEventCount);
                org.alex.analytics.g.a(org.alex.analytics.d.APPROACH_NEXT_DAY_UPLOAD_STRATEGY_PERCENT,
                    percent);
                org.alex.analytics.g.a(org.alex.analytics.d.ENABLE_UPLOAD_EXTENDED_BASIC_PARAMETERS,
                    extended);
                org.alex.analytics.g.a(org.alex.analytics.d.ENABLE_UPLOAD_INNER_EVENT, inner);
                org.alex.analytics.g.a(org.alex.analytics.d.ENABLE_SCREEN_ON_OR_OFF_COUNT_DOT, count);

                // The reset happens before the return and only for an enabled entry, so a disabled
                // entry leaves the listener untouched.
                if (enable) {
                    this.listener.reset();
                }
                return enable;
            }
        }
        return false;
    }
}
