// Stand-in for HDImageView 3.x (xyz.zpayh.hdimage), not on Maven Central: an ImageView whose
// setImageURI(String) loads the picture from a web address, a file path or a content/file URI on
// a background thread, decoded with BitmapFactory down to about the view's size, then shows it.
package xyz.zpayh.hdimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * This stub decodes one downsampled bitmap and has no zoom or pan, unlike the library, which lets
 * the user zoom large pictures.
 */
public class HDImageView extends ImageView {

    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "hdimage-loader");
        t.setDaemon(true);
        return t;
    });

    private String currentUri;

    public HDImageView(Context context) {
        super(context);
    }

    public HDImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HDImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageURI(final String uri) {
        currentUri = uri;
        setImageDrawable(null);
        if (uri == null) {
            return;
        }
        final int maxSide = Math.max(Math.max(getWidth(), getHeight()),
                getResources().getDisplayMetrics().widthPixels);
        LOADER.execute(() -> {
            final Bitmap bitmap = load(uri, maxSide);
            post(() -> {
                if (bitmap != null && uri.equals(currentUri)) {
                    setImageBitmap(bitmap);
                }
            });
        });
    }

    private Bitmap load(String uri, int maxSide) {
        byte[] data;
        try (InputStream in = open(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            data = out.toByteArray();
        } catch (IOException | RuntimeException e) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        while (maxSide > 0 && Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private InputStream open(String uri) throws IOException {
        String lower = uri.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            return new URL(uri).openStream();
        }
        if (lower.startsWith("content://") || lower.startsWith("file://")) {
            InputStream in = getContext().getContentResolver().openInputStream(Uri.parse(uri));
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            return in;
        }
        return new FileInputStream(uri);
    }
}
