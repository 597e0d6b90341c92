package cn.calnotra.multimediaimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.minefile.MineFileCatalogActivityTest;
import cn.calnotra.webview.lighting.handlers.BrowserPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.droidsonroids.gif.GifDrawable;

/** A single picture a page shows (previewImage with only "current") opens full screen; a GIF, once fetched, shows as one. */
@RunWith(RobolectricTestRunner.class)
public class ImageActivityTest {

    /** A 1x1 GIF. */
    private static final byte[] GIF = {0x47, 0x49, 0x46, 0x38, 0x39, 0x61, 0x01, 0x00, 0x01, 0x00, (byte) 0x80, 0x00, 0x00,
            (byte) 0xFF, 0x00, 0x00, 0x00, 0x00, 0x00, 0x21, (byte) 0xF9, 0x04, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x2C, 0x00, 0x00, 0x00, 0x00, 0x01, 0x00, 0x01, 0x00, 0x00, 0x02, 0x02, 0x44, 0x01, 0x00, 0x3B};

    @Test
    public void aGifAPageShowsOpensFullScreenAsAGif() throws Exception {
        BrowserPage page = new BrowserPage().open();
        String url = MineFileCatalogActivityTest.upload("smile.gif", GIF);
        // Shown the first time, the picture is fetched into the photo view (and the image cache); tapped, it closes.
        ImageActivity first = show(page, url);
        ImageView still = (ImageView) first.findViewById(R.id.photoview);
        BrowserPage.idleUntil(() -> still.getDrawable() != null && still.getDrawable().getIntrinsicWidth() == 1 ? true : null);
        still.performClick();
        assertTrue(first.isFinishing());
        // Shown again, the fetched GIF plays.
        ImageActivity viewer = show(page, url);
        ImageView gif = (ImageView) viewer.findViewById(R.id.gifview);
        assertEquals(View.VISIBLE, gif.getVisibility());
        assertTrue(gif.getDrawable() instanceof GifDrawable);
        assertEquals(View.GONE, viewer.findViewById(R.id.photoview).getVisibility());
    }

    /** The page previews the one picture; the screen the app starts for it. */
    private static ImageActivity show(BrowserPage page, String url) {
        page.calls("previewImage", "{\"current\":\"" + url + "\"}");
        Intent started = page.started();
        assertEquals(ImageActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ImageActivity.class, started).setup().get();
    }
}
