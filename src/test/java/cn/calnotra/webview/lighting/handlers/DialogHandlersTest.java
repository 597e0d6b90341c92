/*
 * Each test opens a fresh browser page, has the page script call one dialog-related bridge handler
 * through BrowserPage.calls, then finds the latest Robolectric dialog or toast and taps it as the
 * user would. answerOrNull before a tap shows that the handler waits for the user, and answer
 * after it idles the looper until the response for the latest callback id arrives. Buttons and
 * texts are found by the shared base_dialog ids.
 */
package cn.calnotra.webview.lighting.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.calnotra.activity.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The page's dialogs, toasts, loading view and left header button: what the person
 * sees, and what the page's callback hears when the person answers.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogHandlersTest {

    private BrowserPage page;

    @Before
    public void pageOpen() {
        // A new page per test starts the host and waits for the databases; these handlers need no
        // login.
        page = new BrowserPage().open();
    }

    private static Dialog shown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already have been dismissed, so isShowing is checked as well as
        // non-null.
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void alertAnswersWhenItsButtonIsTapped() throws Exception {
        page.calls("alert", "{\"title\":\"提示\",\"message\":\"已保存\",\"buttonName\":\"知道了\"}");
        Dialog alert = shown();
        assertEquals("提示", text(alert, R.id.base_dialog_title));
        assertEquals("已保存", text(alert, R.id.base_dialog_custom_text_message));
        // No callback yet, because alert answers only once its button is tapped.
        assertNull(page.answerOrNull());

        alert.findViewById(R.id.base_dialog_button1).performClick();
        assertFalse(alert.isShowing());
        assertEquals(200, page.answer().getInt("code"));
    }

    @Test
    public void confirmAnswersTheIndexOfTheTappedButton() throws Exception {
        page.calls("confirm", "{\"title\":\"删除\",\"message\":\"确定删除？\",\"buttonLabels\":[\"取消\",\"删除\"]}");
        Dialog confirm = shown();
        // The second label of buttonLabels is on base_dialog_button2, which is the button tapped
        // next.
        assertEquals("删除", text(confirm, R.id.base_dialog_button2));

        confirm.findViewById(R.id.base_dialog_button2).performClick();
        JSONObject answer = page.answer();
        // The tapped button's position, 1 here, comes back both as index and as responseData.
        assertEquals(1, answer.getInt("index"));
        assertEquals(1, answer.getInt("responseData"));
    }

    @Test
    public void actionSheetAnswersTheItemOrMinusOneOnCancel() throws Exception {
        page.calls("actionSheet", "{\"title\":\"分享到\",\"cancelButton\":\"取消\",\"otherButtons\":[\"同事\",\"群组\"]}");
        Dialog sheet = shown();
        ListView items = (ListView) sheet.findViewById(R.id.base_dialog_listview);
        // Only otherButtons fill the list; the cancel label is not an item, hence two entries.
        assertEquals(2, items.getAdapter().getCount());
        // Clicks position 1, the second item, whose index is then expected in the answer.
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
        assertEquals(1, page.answer().getInt("index"));
        assertFalse(sheet.isShowing());

        page.calls("actionSheet", "{\"cancelButton\":\"取消\",\"otherButtons\":[\"同事\"]}");
        // Here base_dialog_button1 is the cancel button, and cancelling reports -1 as
        // responseData.
        shown().findViewById(R.id.base_dialog_button1).performClick();
        assertEquals(-1, page.answer().getInt("responseData"));

        // Without the list of items the page hears of the failure.
        page.calls("actionSheet", "{\"title\":\"分享到\"}");
        // code -1 instead of 200 tells the page the call failed.
        assertEquals(-1, page.answer().getInt("code"));
    }

    @Test
    public void promptShowsAToastLongerPastTwoSeconds() throws Exception {
        page.calls("prompt", "{\"message\":\"网络不稳定\",\"duration\":3}");
        assertEquals("网络不稳定", ShadowToast.getTextOfLatestToast());
        // A duration of 3 seconds gives LENGTH_LONG; the 1.5 seconds below gives LENGTH_SHORT.
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        assertEquals(200, page.answer().getInt("code"));

        page.calls("prompt", "{\"message\":\"已复制\",\"duration\":1.5}");
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void simpleDialogShowsAndCloses() {
        page.calls("openSimpleDialog", "{\"title\":\"公告\",\"message\":\"明天放假\",\"buttonName\":\"好\"}");
        Dialog dialog = shown();
        assertEquals("明天放假", text(dialog, R.id.base_dialog_custom_text_message));
        dialog.findViewById(R.id.base_dialog_button1).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loadingViewShowsItsTextUntilHidden() throws Exception {
        page.calls("showLoadingView", "{\"text\":\"提交中\"}");
        Dialog loading = shown();
        // The loading view is a ProgressDialog, and the call is answered at once while it stays
        // up.
        assertTrue(loading instanceof ProgressDialog);
        assertEquals(200, page.answer().getInt("code"));

        page.calls("hideLoadingView", "{}");
        // hideLoadingView dismisses the same instance that was shown.
        assertFalse(loading.isShowing());
    }

    @Test
    public void loadingViewWithOnlyTextClosesOnBack() {
        page.calls("showLoadingView", "{\"text\":\"提交中\"}");
        Dialog loading = shown();
        // A loading view given only text is dismissed by back.
        loading.onBackPressed();
        assertFalse(loading.isShowing());
    }

    @Test
    public void leftHeaderButtonGoesToThePageInsteadOfBack() throws Exception {
        // control true makes the left header button report to the page instead of leaving the
        // browser.
        page.calls("setNavigationBarLeft", "{\"title\":\"取消\",\"control\":true}");
        TextView left = (TextView) page.browser.findViewById(R.id.header_text_back);
        assertEquals("取消", left.getText().toString());
        assertNull(page.answerOrNull());

        page.browser.findViewById(R.id.header_btn_left).performClick();
        // Runs the work queued on the main looper by the click before the answer is read.
        BrowserPage.idle();
        assertEquals(200, page.answer().getInt("code"));
        // The browser stays open, so the usual back action was replaced by the page's callback.
        assertFalse(page.browser.isFinishing());
    }
}
