/*
 * Stand-in for the library leftover's reader that reads nothing (DeviceHelper.createReader).
 */
package app.readers;

import app.connect.Reader;

public final class NoopReader implements Reader {
    public static final NoopReader INSTANCE = new NoopReader();

    private NoopReader() {
    }
}
