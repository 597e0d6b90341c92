/*
 * Hosts FriendFragment inside the content container of activity_friend.
 */
package cn.calnotra.activitys.friendgroup;

import android.os.Bundle;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaBaseActivity;
import cn.calnotra.activitys.fragment.FriendFragment;

/**
 * "My friends": shows the friend groups of FriendFragment, which carries its own header.
 */
public class FriendActivity extends SimbaBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);
        // Only on first creation. After a recreation the fragment manager restores the earlier
        // fragment, and adding again would stack a second one on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_fragment, new FriendFragment())
                    .commit();
        }
    }
}
