// Stand-in for android-gif-drawable (pl.droidsonroids.gif), whose decoder is native (JNI): a
// drawable holding the first frame of a GIF file, decoded with BitmapFactory. Like the library,
// the constructor refuses (IOException) a file that is not a readable GIF.
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class GifDrawable extends BitmapDrawable {

    public GifDrawable(File file) throws IOException {
        super(decodeFirstFrame(file));
    }

    private static Bitmap decodeFirstFrame(File file) throws IOException {
        byte[] header = new byte[6];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < header.length) {
                int n = in.read(header, read, header.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            String signature = new String(header, 0, read, StandardCharsets.US_ASCII);
            if (!signature.equals("GIF87a") && !signature.equals("GIF89a")) {
                throw new IOException("not a GIF: " + file);
            }
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) {
            throw new IOException("unreadable GIF: " + file);
        }
        return bitmap;
    }
}
