/*
 * Drives the album picker end to end under Robolectric. Four PNGs are written to external storage
 * and registered with the media store. A file catalog screen is started to act as the caller, and
 * it opens the album with a limit of two. The test then checks that the folder list groups the
 * pictures into two folders and opens the camera folder's grid. It taps three pictures to trip the
 * limit, confirms, and compares the returned paths with the grid items once their file scheme is
 * stripped. Sticky EventBus events are cleared after the test.
 */
package cn.calnotra.multimediaimage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import cn.calnotra.activitys.chat.SignedIn;
import cn.calnotra.activitys.minefile.MineFileCatalogActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The phone's album by folder; pictures are picked in a folder up to the caller's limit, and
 * the chosen files' paths go back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageCatalogActivityTest {

    @After
    public void clearEvents() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void picturesArePickedByFolderUpToTheLimitAndTheirPathsReturned() throws Exception {
        SignedIn app = SignedIn.alice();
        picture("DCIM/Camera", "a.png");
        picture("DCIM/Camera", "b.png");
        picture("DCIM/Camera", "c.png");
        picture("Pictures/Screenshots", "s.png");
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(),
                MineFileCatalogActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // The catalog screen is only a launcher here: the album is started for a result from it,
        // with request code 9, so the album has a caller to return paths to.
        Activity caller = app.host.runUntil(MineFileCatalogActivity.class, 20000);

        caller.startActivityForResult(new Intent(caller, ImageCatalogActivity.class)
                .putExtra(ImageCatalogActivity.SELECTMAXCOUNT, 2), 9);
        Activity album = app.host.runUntil(ImageCatalogActivity.class, 20000);
        ListView folders = (ListView) app.host.view("imagecatalog_list");
        // Four pictures in two directories give two folder rows: Camera with three pictures and
        // Screenshots with one.
        assertEquals(2, folders.getCount());
        // Folder order is not assumed, so the camera row's position is found by its name before it
        // is clicked.
        int camera = ((ImageCatalogBean) folders.getAdapter().getItem(0)).mFileName.equals("Camera") ? 0 : 1;
        folders.performItemClick(null, camera, camera);
        app.host.runUntil(SelectImageActivity.class, 20000);

        GridView grid = (GridView) app.host.view("selectimage_grid");
        // Only the three camera pictures are in the grid, because the screenshot belongs to the
        // other folder.
        assertEquals(3, grid.getCount());
        for (int i = 0; i < 3; i++) {
            // The third tap goes past the limit of two, so it is refused with the limit toast and
            // the selection stays at two.
            grid.performItemClick(null, i, i);
        }
        assertEquals("最多选择2张图片", ShadowToast.getTextOfLatestToast());
        Button done = (Button) app.host.view("selectimage_done");
        // The done button's label ends in the current count, here 2.
        assertTrue(done.getText().toString().endsWith("(2)"));
        done.performClick();
        // The paths are read from the album's result, so confirming in the grid must close the
        // album as well.
        assertTrue(app.until(() -> album.isFinishing() || album.isDestroyed()));

        String[] paths = shadowOf(album).getResultIntent().getStringArrayExtra(ImageCatalogActivity.IMAGE_PATH);
        // Both arrays are sorted because the test does not rely on the order in which the paths
        // come back.
        java.util.Arrays.sort(paths);
        // The first two pictures were chosen; they come back as the files' own paths.
        String[] chosen = {((String) grid.getAdapter().getItem(0)).substring("file://".length()),
                ((String) grid.getAdapter().getItem(1)).substring("file://".length())};
        java.util.Arrays.sort(chosen);
        assertArrayEquals(chosen, paths);
        // The returned paths point at real files, the PNGs written by picture().
        assertTrue(new File(paths[0]).isFile() && new File(paths[1]).isFile());
    }

    /** A picture on the phone, in the given folder, known to its media store. */
    private static File picture(String folder, String name) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        // An 8x8 bitmap compressed as PNG makes the file a real, decodable image.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }
}
