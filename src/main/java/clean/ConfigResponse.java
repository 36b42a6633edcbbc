/*
 * fromBuffer reads the root offset at the buffer's current position and points the table there.
 * code and configCount then read fields 0 and 1, and each returns 0 when its field is absent.
 */
package clean;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The analytics config reply, a FlatBuffers table: field 0 the result code (int), field 1 the
 * vector of ConfigEntry tables.
 */
public final class ConfigResponse extends Table {

    public static ConfigResponse fromBuffer(ByteBuffer buffer) {
        // FlatBuffers data is little-endian; this call also changes the byte order of the caller's
        // buffer.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        ConfigResponse response = new ConfigResponse();
        // The first int is the root table's offset from the buffer position; e.g. position 0 with
        // value 12 puts the table at 12.
        response.__reset(buffer.getInt(buffer.position()) + buffer.position(), buffer);
        return response;
    }

    public int code() {
        int o = __offset(4);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    public int configCount() {
        int o = __offset(6);
        return o != 0 ? __vector_len(o) : 0;
    }

    /** Reads the first entry into the given table, or returns null when there is none. */
    public ConfigEntry getConfig(ConfigEntry entry) {
        int o = __offset(6);
        if (o == 0 || __vector_len(o) == 0) {
            return null;
        }
        // __vector gives the slot of the vector's first element, and __indirect follows its offset
        // to the table, so only element 0 is ever read.
        entry.init(__indirect(__vector(o)), bb);
        return entry;
    }
}
