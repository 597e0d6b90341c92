package cn.calnotra.activitys.org;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.calnotra.activitys.group.Signed;

import org.robolectric.shadows.ShadowDialog;

/**
 * The organisation screens stack one fragment a department, each with the same view ids: these find
 * the one on show, on top.
 */
final class OrgScreens {

    private OrgScreens() {
    }

    /** The shown view of the top screen with this id name, or null. */
    static View shown(Signed s, String idName) {
        int id = s.app.getResources().getIdentifier(idName, "id", "cn.calnotra.activity");
        return find(s.host.top().getWindow().getDecorView(), id);
    }

    /** Taps the shown view with this id name, as a person does. */
    static void click(Signed s, String idName) throws Exception {
        s.until(() -> shown(s, idName) != null);
        shown(s, idName).performClick();
        s.host.run(100);
    }

    /** The department list on show. */
    static ListView list(Signed s) throws Exception {
        return (ListView) s.until(() -> shown(s, "organization_listview"));
    }

    /** Taps the row of the department list on show that holds the text. */
    static void tapRow(Signed s, String text) throws Exception {
        s.tapRow(showsRow(s, text), text);
    }

    /** Scrolls the department list on show down to the row that holds the text, as a person does; returns the list. */
    static ListView showsRow(Signed s, String text) throws Exception {
        ListView list = list(s);
        s.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount() && !Signed.texts(list).contains(text); i++) {
            list.setSelection(i);
            s.host.run(50);
        }
        shows(s, list, text);
        return list;
    }

    /** Taps the button of the dialog on show that holds the text. */
    static void tapInDialog(Signed s, String text) throws Exception {
        View button = s.until(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() ? Signed.find(d.getWindow().getDecorView(), text) : null;
        });
        button.performClick();
        s.host.run(100);
    }

    /** Waits until the view shows the text; fails with what it shows. */
    static void shows(Signed s, View view, String text) throws Exception {
        try {
            s.until(() -> Signed.texts(view).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no " + text + " in " + Signed.texts(view));
        }
    }

    private static View find(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // The last drawn is the one on top (a page left behind stays under the new one).
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
