/*
 * Drives the bridge handlers that start a picker screen for a result, then plays back the picker's
 * answer and checks the JSON the page receives. Each test opens a BrowserPage and has the page
 * call a handler by name with JSON arguments. startedForResult then takes the intent the browser
 * screen started and checks its target and request code. result hands a result code and extras
 * back to the browser screen and idles so the handler can reply, which page.answer() reads. A
 * second call on the same page usually checks that a cancelled picker yields an error descript,
 * while the preview tests check screens started without a result.
 */
package cn.calnotra.webview.lighting.handlers;

import static cn.calnotra.webview.lighting.handlers.BrowserPage.BOB;
import static cn.calnotra.webview.lighting.handlers.BrowserPage.CAROL;
import static cn.calnotra.webview.lighting.handlers.BrowserPage.ENTERPRISE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import cn.calnotra.activitys.location.LocationOverlayActivity;
import cn.calnotra.activitys.video.VideoRecordActivity;
import cn.calnotra.bean.SelectedDepart;
import cn.calnotra.multimediaimage.ImageViewPagerActivity;
import cn.calnotra.selectmember.SelectDepartsActivity;
import cn.calnotra.selectmember.SelectUserActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Pickers a page opens through the bridge and what it hears back: users and
 * departments, pictures from the album or the camera, a video, a place on the map; and picture
 * and place views.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerHandlersTest {

    /** The screen the handler started for a result, checked for its class and request code. */
    private static ShadowActivity.IntentForResult startedForResult(BrowserPage page, String screen, int requestCode) {
        // Waits until the browser screen has started some screen for a result, so a handler that
        // starts its picker after a posted step is still caught; each call takes the next queued
        // intent.
        ShadowActivity.IntentForResult started = BrowserPage.idleUntil(() -> shadowOf(page.browser).getNextStartedActivityForResult());
        // Explicit intents are matched by class name; implicit ones such as the camera capture
        // have no component, so their action is compared instead.
        assertEquals(screen, started.intent.getComponent() == null ? started.intent.getAction()
                : started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    /** The picker's result, as Android hands it to the browser screen. */
    private static void result(BrowserPage page, ShadowActivity.IntentForResult started, int resultCode, Intent data) {
        // The result goes to the browser screen under the request code recorded for this intent,
        // so the handler sees the same code it started the picker with.
        shadowOf(page.browser).receiveResult(started.intent, resultCode, data);
        // Idling lets the handler finish and post its answer before the test reads it.
        BrowserPage.idle();
    }

    /**
     * Writes a small real JPEG so handlers that read and encode the file get actual image bytes;
     * parent directories are made first because the name may hold a subfolder, as in DCIM/a.jpg.
     */
    private static File picture(File dir, String name) throws Exception {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        // A 16 by 12 bitmap filled with one opaque colour keeps the file tiny yet decodable.
        Bitmap bitmap = Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void chosenUsersAndDepartmentsComeBackWithTheirNames() throws Exception {
        BrowserPage page = new BrowserPage().loggedIn().open();
        // Type 1 with entIds starts the user picker on request code 102; the preselected ids and
        // the max count travel as the userids and max extras.
        page.calls("chooseUsers", "{\"type\":1,\"selectedUsers\":[" + BOB + "],\"max\":5,\"entIds\":[" + ENTERPRISE + "]}");
        ShadowActivity.IntentForResult picker = startedForResult(page, SelectUserActivity.class.getName(), 102);
        assertArrayEquals(new long[] {BOB}, picker.intent.getLongArrayExtra("userids"));
        assertEquals(5, picker.intent.getIntExtra("max", 0));

        // The picker answers with two users and one department; the page's reply must carry their
        // names, e.g. department 3001-1 comes back as Engineering and CAROL's name starts with
        // Carol.
        SelectedDepart engineering = new SelectedDepart();
        engineering.setDepartId("3001-1");
        engineering.setEnterId(ENTERPRISE);
        ArrayList<SelectedDepart> departs = new ArrayList<>();
        departs.add(engineering);
        result(page, picker, Activity.RESULT_OK, new Intent().putExtra("userids", new long[] {BOB, CAROL})
                .putParcelableArrayListExtra("departids", departs).putExtra("selected_user_count", 2));

        // Users come back in the order of the userids array, BOB at index 0 and CAROL at 1;
        // selected_user_count 2 is passed through as selectedUserCount.
        JSONObject chosen = page.answer().getJSONObject("responseData");
        JSONArray users = chosen.getJSONArray("selectedUsers");
        assertEquals(2, users.length());
        assertEquals(String.valueOf(BOB), users.getJSONObject(0).getString("userId"));
        assertTrue(users.getJSONObject(1).getString("name").startsWith("Carol"));
        assertEquals("Engineering", chosen.getJSONArray("selectedDeparts").getJSONObject(0).getString("departName"));
        assertEquals(2, chosen.getInt("selectedUserCount"));

        // Type 8 starts the department picker instead, on the same request code 102; cancelling it
        // gives an error descript rather than responseData.
        page.calls("chooseUsers", "{\"type\":8,\"entIds\":[" + ENTERPRISE + "]}");
        picker = startedForResult(page, SelectDepartsActivity.class.getName(), 102);
        result(page, picker, Activity.RESULT_CANCELED, null);
        assertEquals("获取失败", page.answer().getString("descript"));
    }

    @Test
    public void albumPicturesComeBackAsDataUrls() throws Exception {
        BrowserPage page = new BrowserPage().open();
        // maxSelectCount becomes the album's max_select_count extra, and request code 104 is used.
        page.calls("chooseImage", "{\"maxSelectCount\":1}");
        ShadowActivity.IntentForResult album = startedForResult(page, MultiImageSelectorActivity.class.getName(), 104);
        assertEquals(1, album.intent.getIntExtra("max_select_count", 0));

        // The picture sits under the app's external files dir so the handler can read it back from
        // the path the album returns.
        File photo = picture(page.app.getExternalFilesDir(null), "DCIM/a.jpg");
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo.getPath());
        result(page, album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));

        // One entry per chosen path, each holding the path and the picture as a base64 data URL;
        // the regex wants at least 20 base64 characters, allows whitespace, and expects the png
        // media type even though the file was written as JPEG.
        JSONArray pictures = page.answer().getJSONArray("responseData");
        assertEquals(1, pictures.length());
        assertEquals(photo.getPath(), pictures.getJSONObject(0).getString("filePath"));
        assertTrue(pictures.getJSONObject(0).getString("fileData").matches("data:image/png;base64,[A-Za-z0-9+/=\\s]{20,}"));
    }

    @Test
    public void albumAllowsThePagesCount() {
        // With 3 instead of 1 the extra follows, so the count comes from the page rather than
        // being fixed.
        BrowserPage page = new BrowserPage().open();
        page.calls("chooseImage", "{\"maxSelectCount\":3}");
        assertEquals(3, startedForResult(page, MultiImageSelectorActivity.class.getName(), 104).intent.getIntExtra("max_select_count", 0));
    }

    @Test
    public void cameraPictureComesBackAsADataUrl() throws Exception {
        BrowserPage page = new BrowserPage().open();
        page.calls("takePhoto", "{}");
        // Capture is an implicit intent, so it is matched by ACTION_IMAGE_CAPTURE, with request
        // code 107.
        ShadowActivity.IntentForResult camera = startedForResult(page, MediaStore.ACTION_IMAGE_CAPTURE, 107);
        // The handler chooses the output file itself; that path is what the answer must report as
        // filePath.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera app saves the picture where it was asked to.
        File photo = picture(new File(output.getPath()).getParentFile(), new File(output.getPath()).getName());
        // RESULT_OK comes with no data intent, so the handler has to read the file it named rather
        // than any result extras.
        result(page, camera, Activity.RESULT_OK, null);

        JSONObject taken = page.answer().getJSONObject("responseData");
        assertEquals(photo.getPath(), taken.getString("filePath"));
        assertTrue(taken.getString("fileData").startsWith("data:image/png;base64,"));

        // A second capture that is cancelled answers with an error descript instead.
        page.calls("takePhoto", "{}");
        result(page, startedForResult(page, MediaStore.ACTION_IMAGE_CAPTURE, 107), Activity.RESULT_CANCELED, null);
        assertEquals("拍照失败", page.answer().getString("descript"));
    }

    @Test
    public void recordedVideoComesBackAsItsPath() throws Exception {
        BrowserPage page = new BrowserPage().open();
        page.calls("takeVideo", "{}");
        // Request code 106; of the three extras only video_filepath shows up in the answer, as a
        // plain string in responseData.
        ShadowActivity.IntentForResult recorder = startedForResult(page, VideoRecordActivity.class.getName(), 106);
        result(page, recorder, Activity.RESULT_OK, new Intent().putExtra("video_filepath", "/sdcard/video/v1.mp4")
                .putExtra("video_length", 2048L).putExtra("video_time", 3L));
        assertEquals("/sdcard/video/v1.mp4", page.answer().getString("responseData"));

        // A cancelled recording answers with an error descript.
        page.calls("takeVideo", "{}");
        result(page, startedForResult(page, VideoRecordActivity.class.getName(), 106), Activity.RESULT_CANCELED, null);
        assertEquals("视频录制失败", page.answer().getString("descript"));
    }

    @Test
    public void pickedPlaceComesBack() throws Exception {
        BrowserPage page = new BrowserPage().open();
        page.calls("getLocation", "{}");
        // Request code 108; lat and lng come back as latitude and longitude, addressname as
        // description, and title unchanged.
        ShadowActivity.IntentForResult map = startedForResult(page, LocationOverlayActivity.class.getName(), 108);
        result(page, map, Activity.RESULT_OK, new Intent().putExtra("lat", 30.25).putExtra("lng", 120.17)
                .putExtra("addressname", "西湖区文三路").putExtra("title", "公司"));

        JSONObject place = page.answer().getJSONObject("responseData");
        // The doubles pass through JSON, so they are compared with a tiny tolerance.
        assertEquals(30.25, place.getDouble("latitude"), 1e-9);
        assertEquals(120.17, place.getDouble("longitude"), 1e-9);
        assertEquals("西湖区文三路", place.getString("description"));
        assertEquals("公司", place.getString("title"));
    }

    @Test
    public void closedMapAnswersThePage() throws Exception {
        BrowserPage page = new BrowserPage().open();
        page.calls("getLocation", "{}");
        // Cancelling the map still answers the page, with code -1 rather than no reply.
        result(page, startedForResult(page, LocationOverlayActivity.class.getName(), 108), Activity.RESULT_CANCELED, null);
        assertEquals(-1, page.answer().getInt("code"));
    }

    @Test
    public void placeIsShownOnTheMap() throws Exception {
        BrowserPage page = new BrowserPage().open();
        // showLocation starts the map without a result, putting latitude and title into the same
        // lat and title extras the map returns for getLocation.
        page.calls("showLocation", "{\"latitude\":30.25,\"longitude\":120.17,\"description\":\"文三路\",\"title\":\"公司\"}");
        Intent map = page.started();
        assertEquals(LocationOverlayActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(30.25, map.getDoubleExtra("lat", 0), 1e-9);
        assertEquals("公司", map.getStringExtra("title"));

        // getLocationByData takes lat and lng as strings and content as the address; they arrive
        // as the double lng 121.5 and as addressname.
        page.calls("getLocationByData", "{\"lat\":\"31.2\",\"lng\":\"121.5\",\"content\":\"外滩\"}");
        map = page.started();
        assertEquals(121.5, map.getDoubleExtra("lng", 0), 1e-9);
        assertEquals("外滩", map.getStringExtra("addressname"));
    }

    @Test
    public void picturesAreShownAllTogether() throws Exception {
        BrowserPage page = new BrowserPage().open();
        // All urls go to the pager as the imgUrlS array and current as imgUrl, so the pager opens
        // on the second of the two pictures.
        page.calls("previewImage", "{\"urls\":[\"http://127.0.0.1:18088/1.png\",\"http://127.0.0.1:18088/2.png\"],"
                + "\"current\":\"http://127.0.0.1:18088/2.png\"}");
        Intent pager = page.started();
        assertEquals(ImageViewPagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(2, pager.getStringArrayExtra("imgUrlS").length);
        assertEquals("http://127.0.0.1:18088/2.png", pager.getStringExtra("imgUrl"));

        // An empty list without current is refused, and the descript names current.
        page.calls("previewImage", "{\"urls\":[]}");
        assertEquals("current数据不能为空", page.answer().getString("descript"));
    }
}
