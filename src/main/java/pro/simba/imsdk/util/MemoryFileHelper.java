package pro.simba.imsdk.util;

import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Hands a MemoryFile (shared memory) from one process to another: the sender creates and fills
 * it and passes its descriptor; the receiver opens the descriptor as a MemoryFile again.
 */
public class MemoryFileHelper {

    /**
     * Returns null when the shared memory cannot be created.
     */
    public static MemoryFile createMemoryFile(String name, int length) {
        try {
            return new MemoryFile(name, length);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A duplicate of the file's descriptor, which a binder call can carry to another process.
     */
    public static ParcelFileDescriptor getParcelFileDescriptor(MemoryFile memoryFile) throws IOException {
        return ParcelFileDescriptor.dup(memoryFile.getFileDescriptor());
    }

    /**
     * Opens the first length bytes behind the descriptor as a MemoryFile of this process: the
     * bytes are copied into it. The receiver only reads them (mode 1, read), which is the one mode
     * there is. Returns null when they cannot be read.
     */
    public static MemoryFile openMemoryFile(ParcelFileDescriptor pfd, int length, int mode) {
        MemoryFile memoryFile = null;
        try {
            byte[] buffer = new byte[length];
            FileInputStream in = new FileInputStream(pfd.getFileDescriptor());
            int read = 0;
            while (read < length) {
                int n = in.read(buffer, read, length - read);
                if (n < 0) {
                    throw new IOException("shared memory ended after " + read + " of " + length + " bytes");
                }
                read += n;
            }
            memoryFile = new MemoryFile("received", length);
            memoryFile.writeBytes(buffer, 0, 0, length);
            return memoryFile;
        } catch (IOException e) {
            e.printStackTrace();
            if (memoryFile != null) {
                memoryFile.close();
            }
            return null;
        }
    }
}
