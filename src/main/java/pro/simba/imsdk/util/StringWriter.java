package pro.simba.imsdk.util;

import java.io.Writer;

/**
 * A character stream that collects its output in a string buffer, for Gson to write into.
 * Unlike java.io.StringWriter, flush() empties the buffer, so one writer can be reused for the
 * next result (ResultHelper keeps one per thread).
 */
public class StringWriter extends Writer {

    private final StringBuilder buf;

    public StringWriter() {
        buf = new StringBuilder();
        lock = buf;
    }

    @Override
    public void write(int c) {
        buf.append((char) c);
    }

    @Override
    public void write(char[] cbuf, int off, int len) {
        buf.append(cbuf, off, len);
    }

    @Override
    public void write(String str) {
        buf.append(str);
    }

    @Override
    public void write(String str, int off, int len) {
        buf.append(str, off, off + len);
    }

    @Override
    public StringWriter append(CharSequence csq) {
        buf.append(csq);
        return this;
    }

    @Override
    public StringWriter append(CharSequence csq, int start, int end) {
        buf.append(csq, start, end);
        return this;
    }

    @Override
    public StringWriter append(char c) {
        buf.append(c);
        return this;
    }

    /**
     * Returns what was written since the last flush.
     */
    @Override
    public String toString() {
        return buf.toString();
    }

    /**
     * Empties the buffer.
     */
    @Override
    public void flush() {
        buf.setLength(0);
    }

    @Override
    public void close() {
    }
}
