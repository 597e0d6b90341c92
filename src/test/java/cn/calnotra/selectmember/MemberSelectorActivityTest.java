/*
 * Starts the member selector as a page's handler would. It passes a JSON request with a title and
 * a user limit of five, plus the area selector type, and then drives the screen by tapping visible
 * texts. The first test confirms the choice and parses the JSON the selector returns as its
 * result. The second opens the selected-members page and checks its list. Both tests start from
 * Alice's sign-in.
 */
package cn.calnotra.selectmember;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.calnotra.activity.R;

import cn.calnotra.activitys.group.Signed;
import cn.calnotra.selectmember.type.SelectorType;
import cn.calnotra.selectmember.view.imp.MemberSelectorActivity;
import cn.calnotra.selectmember.view.imp.SelectedMemberFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The member selector, opened on its areas as an H5 page opens it, returns the friend picked as JSON. */
@RunWith(RobolectricTestRunner.class)
public class MemberSelectorActivityTest {

    @Test
    public void aFriendPickedFromTheAreasComesBackAsJson() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        // As MemberSelectorHandler starts it, with the page's request.
        s.app.startActivity(new Intent(s.app, MemberSelectorActivity.class)
                .putExtra("parameter_key_json_data_str", "{\"title\":\"选择参会人\",\"maxUsers\":5}")
                .putExtra("parameter_key_type", SelectorType.AREA_TYPE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        MemberSelectorActivity selector = s.opened(MemberSelectorActivity.class);
        // The friends area is opened by its label, then Bob is ticked inside it.
        s.tap("我的好友");
        s.tap("Bob");
        // The header's right button confirms the selection, and the selector is then polled until
        // it finishes.
        s.host.click("header_btn_right");
        s.until(selector::isFinishing);

        ShadowActivity shadow = shadowOf(selector);
        // A confirmed choice gives RESULT_OK, with the answer as a JSON string under the
        // result-data extra.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        JSONObject answer = new JSONObject(shadow.getResultIntent().getStringExtra("parameter_key_activity_result_data"));
        // The picked users sit under responseData.users, one entry per user, so picking Bob alone
        // gives a length of 1.
        JSONArray users = answer.getJSONObject("responseData").getJSONArray("users");
        assertEquals(1, users.length());
        // The user id comes back as a string, not a number.
        assertEquals(String.valueOf(Signed.BOB), users.getJSONObject(0).getString("userId"));
        // Named as the organisation has him, or by his nickname while the directory's names are not yet cached.
        assertTrue(users.getJSONObject(0).getString("name").startsWith("Bob"));
        s.close();
    }

    @Test
    public void theSelectedListOfOnlyUsersStartsWithTheFirstUser() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        s.app.startActivity(new Intent(s.app, MemberSelectorActivity.class)
                .putExtra("parameter_key_json_data_str", "{\"title\":\"选择参会人\",\"maxUsers\":5}")
                .putExtra("parameter_key_type", SelectorType.AREA_TYPE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        MemberSelectorActivity selector = s.opened(MemberSelectorActivity.class);
        s.tap("我的好友");
        s.tap("Bob");
        // Tapping the selected count opens the selected-members fragment, which is found by its
        // tag once it has been added.
        s.host.click("mSelectCountTextView");
        Fragment page = s.until(() -> selector.getSupportFragmentManager().findFragmentByTag(SelectedMemberFragment.TAG));
        // The fragment's view exists only after the fragment is added, so the list is polled until
        // that view is there.
        RecyclerView list = s.until(() -> page.getView() == null ? null : (RecyclerView) page.getView().findViewById(R.id.mRecyclerView));
        // Waits for the list to bind Bob's row before its first child is read.
        s.until(() -> Signed.texts(list).contains("Bob"));
        View first = list.getChildAt(0);
        // Bob is the only one picked, so the first row must show him; the row's texts serve as the
        // failure message.
        assertTrue(Signed.texts(first), Signed.texts(first).contains("Bob"));
        s.close();
    }
}
