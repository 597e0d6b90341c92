package cn.calnotra.activitys.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.calnotra.bean.ImSdkLoginEvent;
import cn.calnotra.util.OpenChatActivityUtil;

import java.util.concurrent.Callable;

import launcher.AppHost;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

import in.srain.cube.views.ptr.PtrHandler;

import pro.simba.domain.manager.login.LoginManager;

/**
 * The app started under the host with Alice signed in through its own login (LoginManager, as the
 * login screen starts it), for the chat tests.
 */
public final class SignedIn {

    public static final int ALICE = 10000001;
    public static final int BOB = 10000002;
    public static final int CAROL = 10000003;
    /** Alice owns it, Bob is an admin, Carol a member. */
    public static final int TEAM = 20001;

    public final AppHost host;

    private SignedIn(AppHost host) {
        this.host = host;
    }

    public static SignedIn alice() throws Exception {
        EventBus.getDefault().removeAllStickyEvents();
        AppHost host = AppHost.start();
        // A person works the screen by touch.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        host.run(300);
        LoginManager.getInstance().userLogin("13800000001", "alice123");
        SignedIn signedIn = new SignedIn(host);
        ImSdkLoginEvent login = signedIn.until(() -> EventBus.getDefault().getStickyEvent(ImSdkLoginEvent.class));
        assertEquals(200, login.code);
        host.run(1000);
        return signedIn;
    }

    /** Opens the chat with a user as the app's screens do, and lets it load. */
    public ChatActivity chatWith(long userId) {
        OpenChatActivityUtil.openChatActivityByUser(userId, RuntimeEnvironment.getApplication());
        return opened();
    }

    public ChatActivity groupChat(long groupId, String name) {
        OpenChatActivityUtil.openChatActivityByGroup(groupId, name, RuntimeEnvironment.getApplication());
        return opened();
    }

    private ChatActivity opened() {
        Activity top = host.runUntil(ChatActivity.class, 5000);
        host.run(500);
        return (ChatActivity) top;
    }

    /** Closes the screens that are open, as a person backing out does, so none outlives the test. */
    public void close() {
        for (int i = 0; i < 20 && host.top() != null; i++) {
            host.top().finish();
            host.run(50);
        }
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** What pulling the chat list down starts: the handler the chat gave its pull-to-refresh frame. */
    public static void pullDown(ChatActivity chat) {
        PtrHandler handler = ReflectionHelpers.getField(chat.mPtrFrameLayout, "mPtrHandler");
        handler.onRefreshBegin(chat.mPtrFrameLayout);
    }

    /** Opens the chat's "+" panel and taps the function with that label (album, location, file...). */
    public void tapFunction(ChatActivity chat, String label) {
        host.click("chat_img_select");
        GridView grid = (GridView) chat.mFunctionViewflow.findViewById(cn.calnotra.activity.R.id.gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            if (texts(item).contains(label)) {
                item.performClick();
                host.run(300);
                return;
            }
        }
        throw new AssertionError("no function " + label);
    }

    /** The row the chat list shows for an adapter position, scrolled into sight. */
    public View row(ChatActivity chat, int position) throws Exception {
        return until(() -> {
            chat.listView.setSelection(position);
            host.run(50);
            return chat.listView.getChildAt(position - chat.listView.getFirstVisiblePosition());
        });
    }

    /** Long-presses a message's bubble and taps the entry of the menu that pops up. */
    public void pressAndChoose(View bubble, String entry) throws Exception {
        // A finger held on it until the menu pops up, then lifted.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        bubble.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        PopupWindow menu = until(() -> {
            PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return shown != before && shown.isShowing() ? shown : null;
        });
        bubble.dispatchTouchEvent(MotionEvent.obtain(0, 800, MotionEvent.ACTION_UP, 5, 5, 0));
        host.run(100);
        View item = find(menu.getContentView(), entry);
        if (item == null) {
            throw new AssertionError("no menu entry " + entry + " in " + texts(menu.getContentView()));
        }
        item.performClick();
        host.run(300);
    }

    /** The entries of the menu that the last long-press popped up. */
    public static String menu() {
        return texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
    }

    /** Taps a button of the dialog on screen. */
    public void inDialogTap(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        host.run(300);
    }

    /** Scrolls the list that holds a row with that text until the row is on screen. */
    private static boolean scrollTo(View view, String text) {
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                    list.setSelection(i);
                    return true;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (scrollTo(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text shown on the top screen (a list row, a button), as a person does. */
    public void tapText(String text) throws Exception {
        View view;
        try {
            // Not in sight yet: the list may still be loading, or it scrolls to the row.
            view = until(() -> {
                View shown = find(host.top().getWindow().getDecorView(), text);
                if (shown == null) {
                    scrollTo(host.top().getWindow().getDecorView(), text);
                }
                return shown;
            });
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" on " + host.top() + ": " + texts(host.top().getWindow().getDecorView()));
        }
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                if (v.hasOnClickListeners()) {
                    v.performClick();
                } else {
                    list.performItemClick(v, position, list.getItemIdAtPosition(position));
                }
                break;
            }
            if (v.hasOnClickListeners()) {
                v.performClick();
                break;
            }
        }
        host.run(300);
    }

    /** Types into a text field with the cursor left at the end, as typing does. */
    public void typeAtEnd(String idName, String text) {
        host.type(idName, text);
        EditText field = (EditText) host.view(idName);
        field.setSelection(field.length());
    }

    /** Lets the app run until the value is there (not null, not false), for at most 20 s. */
    public <T> T until(Callable<T> value) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        T result = value.call();
        while ((result == null || Boolean.FALSE.equals(result)) && System.currentTimeMillis() < deadline) {
            host.run(50);
            result = value.call();
        }
        assertTrue(result != null && !Boolean.FALSE.equals(result));
        return result;
    }

    /** The texts shown in a view and its children, in order. */
    public static String texts(View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            text.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
