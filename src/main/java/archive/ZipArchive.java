/*
 * Opens a zip archive from a file path through ZipFile, adding no behavior.
 */
package archive;

import java.io.Closeable;
import java.io.IOException;
import java.util.zip.ZipFile;

public final class ZipArchive extends ZipFile implements Closeable { // ZipFile already implements Closeable

    public ZipArchive(final String path) throws IOException {
        // The file is opened here, so a bad path throws immediately.
        super(path);
    }
}
