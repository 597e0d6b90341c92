/*
 * Writes a small file to external storage, asks the support FileProvider for a content URI under
 * the package name plus ".fileprovider", and reads it back through the content resolver. The URI
 * must use the content scheme and end in the file name. The resolver's row must report the same
 * display name and byte size as the file on disk.
 */
package cn.calnotra.activitys.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's files as the installer and other apps get them: through the file provider the
 * manifest declares under the authority its callers name (package name + ".fileprovider").
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuglyFileProviderTest {

    @Test
    public void aFileOnExternalStorageIsServedByContentUri() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The file is placed under external storage because the provider must map that directory
        // to a path segment in the URI.
        File apk = new File(Environment.getExternalStorageDirectory(), "simba.apk");
        Files.write(apk.toPath(), "package bytes".getBytes(StandardCharsets.UTF_8));

        // getUriForFile throws if no declared provider path covers the file, so reaching the next
        // line already shows the mapping exists.
        Uri uri = FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", apk);

        assertEquals("content", uri.getScheme());
        // Only the tail of the path is checked, since the segment before the name comes from the
        // provider's path configuration.
        assertTrue(uri.getPath().endsWith("/simba.apk"));
        // try-with-resources closes the cursor even when an assertion inside fails.
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("simba.apk", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // The reported size must equal the bytes just written ("package bytes" is 13 bytes in
            // UTF-8).
            assertEquals(apk.length(), cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }
}
