/*
 * Opens the department shared-space list for BOB with CLANTYPE_DEP and checks its title. It taps
 * the folder row to open ShareSpaceActivity, ticks a file and downloads it, then polls the file
 * saved at the path DiscUtil gives for its URL and name until its contents match. list and row
 * look inside the pull-to-refresh view's inner ListView.
 */
package cn.calnotra.activitys.sharespace;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.group.Signed;
import cn.calnotra.application.FileLoaderConfig;
import cn.calnotra.file.loader.disc.DiscUtil;
import cn.calnotra.lib.httpinterface.sharespace.Clanroom;
import cn.calnotra.util.ActivityUtil;

import com.handmark.pulltorefresh.library.PullToRefreshSMListView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A member of the organisation opens the department shared files, as "My files" starts them,
 * goes into the department's folder and downloads the file she ticks.
 */
@RunWith(RobolectricTestRunner.class)
public class AllShareSpaceActivityTest {

    @Test
    public void bobOpensTheDepartmentsFolderAndDownloadsAFile() throws Exception {
        Signed s = Signed.in(Signed.BOB);
        ActivityUtil.toAllShareSpaceActivity(s.app, 0, "", AllShareSpaceActivity.CLANTYPE_DEP);
        s.opened(AllShareSpaceActivity.class);
        assertEquals("部门共享文件", ((TextView) s.host.view("sharespace_tv_title")).getText().toString());
        // The folder's row opens it in the space's own screen, which lets the organisation's staff in.
        s.tap("Department documents");
        s.opened(ShareSpaceActivity.class);

        s.until(() -> row(list(s), "handbook.txt") != null);
        row(list(s), "handbook.txt").findViewById(R.id.sharespaceadapter_layout_right).performClick();
        s.host.click("sharespace_tv_right");
        // The position after the header views is the first data row. This takes the ticked file to
        // be the first item, and its downUrl fixes where the download is saved.
        String url = ((Clanroom) list(s).getItemAtPosition(list(s).getHeaderViewsCount())).downUrl;
        File saved = new File(DiscUtil.getDiscFilePath(FileLoaderConfig.shareSpaceOptions.filePath, url, "handbook.txt"));
        // The download finishes off the test thread. The length check comes first, so an empty or
        // not-yet-created file is not read.
        s.until(() -> saved.length() > 0 && new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8)
                .equals("The department's shared files go here.\n"));
        s.close();
    }

    private static ListView list(Signed s) {
        // Positions in the inner ListView include its header views, which is why the code above
        // offsets by getHeaderViewsCount.
        return ((PullToRefreshSMListView) s.host.view("sharespace_lv")).getRefreshableView();
    }

    /**
     * Only attached child rows are matched, and the result is null when none shows the name.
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
