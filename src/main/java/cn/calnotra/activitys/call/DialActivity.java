/*
 * Hosts three tabs, for recent calls, contacts and the dial pad, each backed by a fragment placed
 * in R.id.view_frame. Intent extras choose the starting tab, a show type for the recent-calls
 * fragment and a number for the dial pad. Selecting a tab runs switchFragment, which hides every
 * fragment it knows of and then shows the chosen one, or adds it the first time. Each fragment is
 * therefore created once and kept alive while hidden.
 */
package cn.calnotra.activitys.call;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaBaseActivity;
import cn.calnotra.notification.NotificationCall;

import java.util.ArrayList;
import java.util.List;

public class DialActivity extends SimbaBaseActivity {
    public static final int CONTACTS = 1;
    public static final int KEYPAD = 2;
    public static final int RECENTS = 0;
    public static final String SHOWTYPE = "showtype";
    public static final String PHONENUMBER = "phonenumber";
    private TabLayout tabLayout;
    private int[] tabIcons = {
            R.drawable.tab_recents,
            R.drawable.tab_contacts_bg,
            R.drawable.tab_keypad,
            R.drawable.tab_favorite};
    private List<String> titles;

    FragmentTransaction fragmentTransaction;

    public static final int RECENTLY_FRAGMENT_ID = 0;
    public static final int PHONECONTACT_FRAGMENT_ID = 1;
    public static final int KEYBOARD_FRAGMENT_ID = 2;

    public static String INDEX = "index";

    RecentlyCallFragment recentlyCallFragment;
    PhoneContactFragment phoneContactFragment;
    KeyboardFragment keyboardFragment;
    int showType;
    public int index;

    private String phoneNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_framework);

        // Order matters: initData reads the extras, initView finds tabLayout, and initComponent
        // then uses both to build the tabs and pick the starting fragment.
        initData();

        initView();

        initComponent();

        initComponentValue();

        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the foreground, so the missed-call notification is cleared
        // whenever this screen is shown.
        NotificationCall.getInstance().cancelNotificationMiss();
    }

    protected void initData() {
        this.phoneNumber = getIntent().getStringExtra(PHONENUMBER);
        // Without extras the screen opens on tab 2, the dial pad, and phoneNumber stays null.
        // index has to be 0, 1 or 2, because it is passed to getTabAt.
        index = getIntent().getIntExtra(INDEX, 2);
        showType = getIntent().getIntExtra(SHOWTYPE, 1);
    }


    @Override
    protected void initComponent() {
        super.initComponent();

        // titles must be filled before getTabView runs, since it indexes both titles and tabIcons
        // by the same position.
        titles = new ArrayList<>();
        titles.add(getActivity().getString(R.string.dial_recent_call));
        titles.add(getActivity().getString(R.string.dial_contacts));
        titles.add(getActivity().getString(R.string.dial_dialpad));
        tabLayout.addTab(tabLayout.newTab().setCustomView(getTabView(0)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(getTabView(1)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(getTabView(2)));

        // The listener is set after the tabs are added. TabLayout selects the first tab as it is
        // added, so that selection reaches no listener.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switchFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // After the activity is recreated, the fragment manager may still hold fragments under the
        // tags "0", "1" and "2". Picking them up here lets switchFragment show them instead of
        // adding duplicates.
        recentlyCallFragment = (RecentlyCallFragment) getSupportFragmentManager().findFragmentByTag(RECENTLY_FRAGMENT_ID + "");
        phoneContactFragment = (PhoneContactFragment) getSupportFragmentManager().findFragmentByTag(PHONECONTACT_FRAGMENT_ID + "");
        keyboardFragment = (KeyboardFragment) getSupportFragmentManager().findFragmentByTag(KEYBOARD_FRAGMENT_ID + "");

        // Selecting tab 1 or 2 fires onTabSelected, which calls switchFragment. Tab 0 is already
        // selected, so select() only reports a reselect, and its fragment must be switched in
        // directly.
        tabLayout.getTabAt(index).select();
        if (index == RECENTLY_FRAGMENT_ID) {
            switchFragment(index);
        }
    }

    private void switchFragment(int fragmentid) {
        // Each switch uses a new transaction. All known fragments are hidden first, then only the
        // chosen one is shown or added.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        hideFragments(fragmentTransaction);

        switch (fragmentid) {
            case RECENTLY_FRAGMENT_ID:
                // A fragment that is not added yet is built with fresh arguments.
                if (recentlyCallFragment == null || !recentlyCallFragment.isAdded()) {
                    recentlyCallFragment = new RecentlyCallFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt(SHOWTYPE, showType);
                    recentlyCallFragment.setArguments(bundle);
                    // The tag is the id as a string, matching the findFragmentByTag lookups in
                    // initComponent.
                    fragmentTransaction.add(R.id.view_frame, recentlyCallFragment, fragmentid + "");
                } else {
                    fragmentTransaction.show(recentlyCallFragment);
                }
                break;
            case PHONECONTACT_FRAGMENT_ID:
                if (phoneContactFragment == null || !phoneContactFragment.isAdded()) {
                    phoneContactFragment = new PhoneContactFragment();
                    fragmentTransaction.add(R.id.view_frame, phoneContactFragment, fragmentid + "");
                } else {
                    fragmentTransaction.show(phoneContactFragment);
                }

                break;
            case KEYBOARD_FRAGMENT_ID:
                if (keyboardFragment == null || !keyboardFragment.isAdded()) {
                    // The fragment returned by newInstance, built with phoneNumber, is the one
                    // kept and added.
                    keyboardFragment = new KeyboardFragment().newInstance(phoneNumber);
                    fragmentTransaction.add(R.id.view_frame, keyboardFragment, fragmentid + "");
                } else {
                    fragmentTransaction.show(keyboardFragment);
                }
                break;
        }
        // commitAllowingStateLoss lets a switch happen after the state is saved without throwing,
        // though the change can be lost if the activity is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (transaction != null) {
            if (recentlyCallFragment != null) {
                transaction.hide(recentlyCallFragment);
            }
            if (phoneContactFragment != null) {
                transaction.hide(phoneContactFragment);
            }
            if (keyboardFragment != null) {
                transaction.hide(keyboardFragment);
            }
        }
    }

    @Override
    protected int getTinStatusBarResid() {
        return R.color.white_status_bar;
    }

    public View getTabView(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_tab, null);
        TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_title.setText(titles.get(position));
        ImageView img_title = (ImageView) view.findViewById(R.id.img_title);
        img_title.setImageResource(tabIcons[position]);
        return view;
    }

    private void initView() {
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);

    }

}
