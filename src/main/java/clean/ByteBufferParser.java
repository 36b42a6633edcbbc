/*
 * parse is the entry point and passes the buffer straight to parseResponse, returning whatever
 * that yields; the context is kept for subclasses.
 */
package clean;

import android.content.Context;

import java.nio.ByteBuffer;

/**
 * Parses a binary server reply; subclasses read its content in parseResponse.
 */
public abstract class ByteBufferParser {

    protected final Context context;

    public ByteBufferParser(Context context) {
        this.context = context;
    }

    public Object parse(ByteBuffer buffer) {
        return parseResponse(buffer);
    }

    protected abstract Object parseResponse(ByteBuffer buffer);
}
