package cn.calnotra.activitys.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.ImSdkLoginEvent;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import launcher.AppHost;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import pro.simba.db.person.bean.FriendTable;
import pro.simba.db.person.bean.GroupMemberTable;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.interactor.auth.Logout;
import pro.simba.domain.manager.login.LoginManager;
import pro.simba.imsdk.rx.exception.EmptyResultException;
import pro.simba.imsdk.standin.ImServer;
import pro.simba.imsdk.types.MessageItem;
import pro.simba.imsdk.types.SessionType;

import rx.Observable;
import rx.observers.TestSubscriber;

/**
 * The app under the host with a seeded account signed in through its own login (LoginManager, as
 * the login screen starts it), for the tests of the contact, friend and group screens; another
 * account signs in after a logout, as on one phone.
 */
public final class Signed {

    public static final int ALICE = 10000001;
    public static final int BOB = 10000002;
    public static final int CAROL = 10000003;
    public static final int DAVE = 10000004;
    /** Alice owns it, Bob is an admin, Carol a member. */
    public static final int TEAM = 20001;
    /** The account that sends the system notices. */
    public static final int SYSTEM = 10000;

    public final AppHost host;
    public final Application app = RuntimeEnvironment.getApplication();

    /** The app under the host as it is, signed in or not. */
    public Signed(AppHost host) {
        this.host = host;
    }

    /** Starts the app and signs in; the mobile numbers and passwords are those of the seed. */
    public static Signed in(int user) throws Exception {
        EventBus.getDefault().removeAllStickyEvents();
        AppHost host = AppHost.start();
        host.run(300);
        Signed signed = new Signed(host);
        signed.login(user, true);
        return signed;
    }

    /**
     * Signs in; with withOrganisations, waits for the organisation directory too.
     */
    private void login(int user, boolean withOrganisations) throws Exception {
        String[] names = {"alice", "bob", "carol", "dave"};
        LoginManager.getInstance().userLogin("1380000000" + (user - 10000000), names[user - ALICE] + "123");
        ImSdkLoginEvent login = until(() -> EventBus.getDefault().getStickyEvent(ImSdkLoginEvent.class));
        assertEquals(200, login.code);
        until(() -> GlobalVarData.getInstance().getCurrentUser() != null && GlobalVarData.getInstance().getCurrentUserId() == user);
        // The screens read friends, groups, members and organisations from the database: wait for the login's sync to bring them.
        Map<String, List<Integer>> circle = ImServer.get().circleOf(user);
        if (!withOrganisations) {
            circle.keySet().removeIf(key -> key.startsWith("enter") || key.startsWith("dept"));
        }
        try {
            until(() -> unsynced(circle) == null);
        } catch (AssertionError e) {
            throw new AssertionError("not synced for " + user + ": " + unsynced(circle));
        }
        // And the notices that waited for it on the server.
        host.run(1200);
    }

    /** What the database lacks of the account's circle, or null when it holds it all. */
    private static String unsynced(Map<String, List<Integer>> circle) {
        Set<Long> have = new HashSet<>();
        for (FriendTable friend : DaoFactory.getInstance().getFriendDao().loadAll()) {
            have.add(friend.getFriendNumber());
        }
        for (Map.Entry<String, List<Integer>> entry : circle.entrySet()) {
            if (entry.getKey().startsWith("enter") || entry.getKey().startsWith("dept")) {
                long enter = Long.parseLong(entry.getKey().replaceAll("\\D", ""));
                for (int number : entry.getValue()) {
                    if (entry.getKey().startsWith("enter")
                            ? DaoFactory.getInstance().getEnterUserDao().searchByUserIdAndEnterId(number, enter) == null
                            : DaoFactory.getInstance().getDeptMemberDao().searchDeptMembersByUserId(enter, number).isEmpty()) {
                        return entry.getKey() + " " + number;
                    }
                }
                continue;
            }
            if (!"friends".equals(entry.getKey())) {
                long group = Long.parseLong(entry.getKey());
                if (DaoFactory.getInstance().getGroupDao().loadByGroupNumber(group) == null) {
                    return "group " + group;
                }
                have.clear();
                for (GroupMemberTable member : DaoFactory.getInstance().getGroupMemberDao()
                        .getUserListByGroupIdList(Collections.singletonList(group))) {
                    have.add(member.getUserMember());
                }
            }
            for (int number : entry.getValue()) {
                if (!have.contains((long) number)) {
                    return entry.getKey() + " " + number;
                }
            }
        }
        return null;
    }

    /** Logs out as the app does, then signs in to another account. */
    public void switchTo(int user) throws Exception {
        close();
        call(new Logout(), null);
        login(user, false);
    }

    /** Runs an interactor as the app does and returns its one answer. */
    public <T, P> T call(UseCase<T, P> useCase, P params) throws Exception {
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        useCase.execute(subscriber, params);
        until(() -> !subscriber.getOnNextEvents().isEmpty() || !subscriber.getOnErrorEvents().isEmpty());
        subscriber.assertNoErrors();
        return subscriber.getOnNextEvents().get(0);
    }

    /**
     * Subscribes to a request as the app does and returns its one answer; the SDK takes the same
     * query again only a second after the app's own.
     */
    public <T> T call(Observable<T> request) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            host.run(1100);
            TestSubscriber<T> subscriber = new TestSubscriber<>();
            request.subscribe(subscriber);
            until(() -> !subscriber.getOnNextEvents().isEmpty() || !subscriber.getOnErrorEvents().isEmpty());
            // Refused (-406) when the app asked the same within that second: asked again, as it would.
            if (subscriber.getOnErrorEvents().isEmpty() || !(subscriber.getOnErrorEvents().get(0) instanceof EmptyResultException)
                    || System.currentTimeMillis() > deadline) {
                subscriber.assertNoErrors();
                return subscriber.getOnNextEvents().get(0);
            }
        }
    }

    /** Taps the row of a list that shows the text, as a person does. */
    public void tapRow(android.widget.AbsListView list, String text) throws Exception {
        until(() -> texts(list).contains(text));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(text)) {
                list.performItemClick(row, list.getPositionForView(row), list.getItemIdAtPosition(list.getPositionForView(row)));
                host.run(100);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Taps the text shown on the top screen: the nearest view holding it that takes taps gets the tap. */
    public void tap(String text) throws Exception {
        try {
            // Not in sight yet: the lists scroll on, as a person looks further down.
            until(() -> find(host.top().getWindow().getDecorView(), text) != null || !scrollOn() && false);
        } catch (AssertionError e) {
            throw new AssertionError("no " + text + " on " + host.top() + ": " + texts(host.top()));
        }
        View view = find(host.top().getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        host.run(100);
    }

    /**
     * Scrolls the lists of the top screen on by half their height, as a person does to look further
     * down; a list at its end goes back to its top. False when none went further down.
     */
    public boolean scrollOn() {
        return scroll(host.top().getWindow().getDecorView());
    }

    private static boolean scroll(View view) {
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof RecyclerView || view instanceof AbsListView) {
            boolean further = view.canScrollVertically(1);
            if (view instanceof RecyclerView) {
                if (further) {
                    ((RecyclerView) view).scrollBy(0, view.getHeight() / 2);
                } else {
                    ((RecyclerView) view).scrollToPosition(0);
                }
            } else if (further) {
                ((AbsListView) view).scrollListBy(view.getHeight() / 2);
            } else {
                ((AbsListView) view).setSelection(0);
            }
            return further;
        }
        boolean further = false;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                further |= scroll(((ViewGroup) view).getChildAt(i));
            }
        }
        return further;
    }

    /** The shown text view that holds exactly this text, or null. */
    public static TextView find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the app open the screen it was asked for, and load it. */
    public <T extends Activity> T opened(Class<T> type) {
        Activity top = host.runUntil(type, 20000);
        assertTrue("not opened: " + type.getSimpleName() + ", top " + top + ": " + (top == null ? "" : texts(top))
                + " (toast " + ShadowToast.getTextOfLatestToast() + ")", type.isInstance(top));
        // The screen's first requests get their answers, and the screen takes them in.
        host.run(600);
        try {
            until(() -> ImServer.get().idle());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        host.run(500);
        return type.cast(top);
    }

    /** The system notices that the server keeps for a user, newest last, as JSON bodies. */
    public static String notices(int user) {
        StringBuilder all = new StringBuilder();
        List<MessageItem> items = ImServer.get().messagesOf(user, SYSTEM, SessionType.SESSION_TYPE_USER);
        for (MessageItem m : items) {
            all.append(m.getContent()).append('\n');
        }
        return all.toString();
    }

    /** Closes the screens that are open, as a person backing out does, so none outlives the test. */
    public void close() {
        for (int i = 0; i < 20 && host.top() != null; i++) {
            host.top().finish();
            host.run(50);
        }
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Lets the app's pool go quiet for half a second, so what the app still has queued there (the
     * sessions' last messages, say) is done.
     */
    public void settle() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) SimbaApplication.simbaThreadpool;
        until(() -> {
            for (long quiet = System.currentTimeMillis() + 500; System.currentTimeMillis() < quiet; host.run(50)) {
                if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Lets the app run until the value is there (not null, not false), for at most 20 s. */
    public <T> T until(Callable<T> value) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        T result = value.call();
        while ((result == null || Boolean.FALSE.equals(result)) && System.currentTimeMillis() < deadline) {
            host.run(50);
            result = value.call();
        }
        assertNotNull(result);
        assertTrue(!Boolean.FALSE.equals(result));
        return result;
    }

    /** The texts shown in a view and its children, in order. */
    public static String texts(View view) {
        StringBuilder text = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
