/*
 * A reusable view over a buffer: init points it at a table's position, and each getter looks its
 * field up in the vtable. A field that is absent reads as false or 0.
 */
package clean;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/**
 * One analytics config entry, a FlatBuffers table: enabled (bool), max event count (int), next-day
 * upload percent (int), inner event, extended parameters and screen count (bools), in field order.
 */
public final class ConfigEntry extends Table {

    void init(int position, ByteBuffer buffer) {
        __reset(position, buffer);
    }

    public boolean isEnabled() {
        // Vtable slots start at 4 and step by 2, so the nth field (from 0) sits at 4 + 2n: 4 is
        // the first field and 14 the sixth.
        return getBool(4);
    }

    public int getMaxEventCount() {
        return getInt(6);
    }

    public int getNextDayUploadPercent() {
        return getInt(8);
    }

    public boolean isInnerEventEnabled() {
        return getBool(10);
    }

    public boolean isExtendedParamsEnabled() {
        return getBool(12);
    }

    public boolean isScreenCountEnabled() {
        return getBool(14);
    }

    private int getInt(int field) {
        int o = __offset(field);
        // A zero offset means the field was not written, which FlatBuffers does for default
        // values; here the default is 0.
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    private boolean getBool(int field) {
        int o = __offset(field);
        // Any non-zero byte reads as true.
        return o != 0 && bb.get(o + bb_pos) != 0;
    }
}
