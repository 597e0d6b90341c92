/*
 * Opens the search screen for users or groups, sets its title from the type extra, and hands that
 * type and an optional key to a SearchUserFragment placed in content_fragment.
 */
package cn.calnotra.activitys.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;

/**
 * "Add friend" (type 0, users by number, phone or name) and "find group" (type 1, groups by number
 * or name). The search itself is SearchUserFragment's; an optional key is searched at once.
 */
public class SearchActivity extends SimbaHeaderActivity {

    public static final String TYPE = "type";
    public static final String KEY = "key";

    public static final int TYPE_USER = 0;
    public static final int TYPE_GROUP = 1;

    public static void startSearchActivity(Context context, int type) {
        startSearchActivity(context, type, null);
    }

    public static void startSearchActivity(Context context, int type, String key) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(TYPE, type);
        // A null key is stored as a null extra; the fragment then starts idle instead of
        // searching.
        intent.putExtra(KEY, key);
        // Starting an activity from a non-Activity context, such as a service or the application,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initComponent();
        initEvent();
        // A missing extra falls back to TYPE_USER, and any value other than TYPE_GROUP gets the
        // friend title.
        int type = getIntent().getIntExtra(TYPE, TYPE_USER);
        setTitle(type == TYPE_GROUP ? "查找群" : "添加好友");
        // On recreation the fragment manager restores the existing fragment, so adding only on a
        // fresh start avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_fragment, SearchUserFragment.newInstance(type, getIntent().getStringExtra(KEY)))
                    .commit();
        }
    }
}
