/*
 * Drives ShareSpaceActivity from a group's info screen for ALICE and checks outcomes both on
 * screen and by asking ShareSpaceServer for names directly. The first test ticks and downloads
 * welcome.txt, deletes it through the confirm dialog, then picks two pictures in LocaleFileGallery
 * and uploads them together. The second runs a search inside the folder that matches nothing.
 * Opening a folder puts a new ShareSpaceActivity on top, so both tests wait for a different
 * instance. Loading, download, delete and upload all finish off the test thread and are awaited
 * with s.until.
 */
package cn.calnotra.activitys.sharespace;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.fileexplorer.LocaleFileGallery;
import cn.calnotra.activitys.fileexplorer.LocaleFileGalleryTest;
import cn.calnotra.activitys.group.GroupInfoActivity;
import cn.calnotra.activitys.group.Signed;
import cn.calnotra.application.FileLoaderConfig;
import cn.calnotra.file.loader.disc.DiscUtil;
import cn.calnotra.lib.httpinterface.sharespace.Clanroom;
import cn.calnotra.lib.httpinterface.sharespace.standin.ShareSpaceServer;
import cn.calnotra.util.ActivityUtil;

import com.handmark.pulltorefresh.library.PullToRefreshSMListView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * From the group's info a member opens its shared space, goes into a folder, downloads the
 * files she ticks, deletes one and uploads two at once.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareSpaceActivityTest {

    @Test
    public void aliceOpensTheTeamsFolderDeletesAFileAndUploadsTwoAtOnce() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        ActivityUtil.toGroupInfoActivity(s.app, Signed.TEAM);
        s.opened(GroupInfoActivity.class);
        s.host.click("groupinfo_layout_sharedspace");
        Activity space = s.opened(ShareSpaceActivity.class);
        s.tapRow(list(s), "Documents");
        // The type check alone would already hold for the first screen. Comparing with space makes
        // the wait last until the folder's own screen is on top.
        s.until(() -> s.host.top() != space && s.host.top() instanceof ShareSpaceActivity);

        s.until(() -> row(list(s), "welcome.txt") != null);
        // Ticked, the file is downloaded with the header's button.
        row(list(s), "welcome.txt").findViewById(R.id.sharespaceadapter_layout_right).performClick();
        assertEquals("下载", ((TextView) s.host.view("sharespace_tv_right")).getText().toString());
        s.host.click("sharespace_tv_right");
        // This reads the first data row after the headers, which takes welcome.txt to be the first
        // item. Its downUrl decides the saved path.
        String url = ((Clanroom) list(s).getItemAtPosition(list(s).getHeaderViewsCount())).downUrl;
        File saved = new File(DiscUtil.getDiscFilePath(FileLoaderConfig.shareSpaceOptions.filePath, url, "welcome.txt"));
        s.until(() -> saved.length() > 0 && new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8)
                .equals("The group's shared files go here.\n"));

        Signed.find(row(list(s), "welcome.txt"), "删除").performClick();
        // The newest dialog is the delete confirmation, and dialog_btn_clear confirms it.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_btn_clear).performClick();
        s.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the delete, names(TEAM, 0) still lists only the folder and names(TEAM, 1) lists
        // nothing. So the file was removed and the folder kept.
        assertEquals(Collections.singletonList("Documents"), ShareSpaceServer.get().names(Signed.TEAM, 0));
        assertEquals(Collections.emptyList(), ShareSpaceServer.get().names(Signed.TEAM, 1));
        // The list refreshes separately from the server change, so the row's removal is awaited.
        s.until(() -> row(list(s), "welcome.txt") == null);

        // Two pictures chosen at once go up side by side, each under its own name.
        LocaleFileGalleryTest.picture("river.png");
        LocaleFileGalleryTest.picture("hills.png");
        // With nothing ticked after the delete, the same header button now opens
        // LocaleFileGallery.
        s.host.click("sharespace_tv_right");
        s.opened(LocaleFileGallery.class);
        GridView grid = (GridView) s.host.view("gridView");
        // Exactly two items are expected, matching the two pictures created just above.
        s.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            // Both grid items are clicked before the bottom button, so that one action sends them
            // together.
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        }
        s.host.click("localefile_bottom_btn");
        // The names are compared as sets, because the two uploads can finish in either order.
        s.until(() -> new HashSet<>(ShareSpaceServer.get().names(Signed.TEAM, 1)).equals(new HashSet<>(Arrays.asList("river.png", "hills.png"))));
        s.close();
    }

    @Test
    public void aSearchInTheTeamsFolderShowsWhatMatchesNotTheWholeFolder() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        ActivityUtil.toGroupInfoActivity(s.app, Signed.TEAM);
        s.opened(GroupInfoActivity.class);
        s.host.click("groupinfo_layout_sharedspace");
        Activity space = s.opened(ShareSpaceActivity.class);
        s.tapRow(list(s), "Documents");
        s.until(() -> s.host.top() != space && s.host.top() instanceof ShareSpaceActivity);
        s.until(() -> row(list(s), "welcome.txt") != null);

        // No file in the folder is called "minutes": the search finds nothing.
        s.host.click("searchbar3_front");
        s.host.type("search_text", "minutes");
        ((TextView) s.host.view("search_text")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The empty-result view becoming visible while search_listview stays GONE shows that the
        // folder's full contents are not shown as results.
        s.until(() -> s.host.view("search_text_emptyresult").getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, s.host.view("search_listview").getVisibility());
        s.close();
    }

    /**
     * Returns the ListView inside the pull-to-refresh view. Its header views shift the data
     * positions.
     */
    private static ListView list(Signed s) {
        return ((PullToRefreshSMListView) s.host.view("sharespace_lv")).getRefreshableView();
    }

    /**
     * Only attached child rows are matched, and the result is null when no row shows the name.
     */
    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Signed.texts(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
