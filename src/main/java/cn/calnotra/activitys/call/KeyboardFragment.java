/*
 * The typed number lives in inputNumber: onClick grows it by one key character or shrinks it by
 * one, and showInput echoes it to the text view and runs the adapter's filter on it. The filter's
 * outcome drives the list's visibility through the adapter's result listener, and a contact-change
 * event re-runs the filter. Both the call key and a tapped contact end in
 * OptToMainServiceTool.voipCall.
 */
package cn.calnotra.activitys.call;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.fragment.SimbaBaseFragment;
import cn.calnotra.activitys.newteleconference.manager.LocalAllContactsCache;
import cn.calnotra.adapter.DialContactsAdapter;
import cn.calnotra.application.EventConstant;
import cn.calnotra.service.OptToMainServiceTool;
import cn.calnotra.util.Contact;
import cn.calnotra.util.SoundTool;
import cn.calnotra.util.TextUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Dial pad of the dialer: each key plays its tone and extends the number, the local contacts that
 * match the typed digits are listed under it (DialContactsAdapter), and the call key places a VoIP
 * call to the number, or a tapped match calls that contact.
 */
public class KeyboardFragment extends SimbaBaseFragment implements View.OnClickListener {

    static final String PHONENUMBER = "phonenumber";

    /**
     * KEYS, KEY_CHARS and KEY_SOUNDS are parallel: one index gives a key's id, its character and
     * its tone, e.g. index 10 is the star key, '*' and tone 11. All three must keep twelve entries
     * in the same order.
     */
    private static final int[] KEYS = {R.id.keyboard_0, R.id.keyboard_1, R.id.keyboard_2, R.id.keyboard_3,
            R.id.keyboard_4, R.id.keyboard_5, R.id.keyboard_6, R.id.keyboard_7, R.id.keyboard_8,
            R.id.keyboard_9, R.id.keyboard_star, R.id.keyboard_sharp};
    private static final String KEY_CHARS = "0123456789*#";
    /**
     * Tone ids of SoundTool: digits play their own, * plays 11 and # plays 12.
     */
    private static final int[] KEY_SOUNDS = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 11, 12};

    private View rootView;
    private TextView tv_input;
    private ListView lv_contacts;
    private DialContactsAdapter adapter;
    /**
     * Never null: it starts empty and is only replaced by a non-null argument or by edits.
     */
    private String inputNumber = "";

    /**
     * phoneNumber, which may be null, is the number the pad starts with.
     */
    public static KeyboardFragment newInstance(String phoneNumber) {
        Bundle args = new Bundle();
        args.putString(PHONENUMBER, phoneNumber);
        KeyboardFragment fragment = new KeyboardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing bundle or a null number leaves the pad empty.
        if (getArguments() != null && getArguments().getString(PHONENUMBER) != null) {
            inputNumber = getArguments().getString(PHONENUMBER);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and wired once, then reused when the fragment's view is created
        // again, so the typed number and listeners carry over.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_keyboard, container, false);
            initComponent(rootView);
            initEvent();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A reused view may still be attached to its old container; a view can have only one
        // parent, so it is detached before being returned.
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected void initComponent(View view) {
        tv_input = (TextView) view.findViewById(R.id.keyboard_tv_input);
        lv_contacts = (ListView) view.findViewById(R.id.keyboard_lv_contacts);
        adapter = new DialContactsAdapter(getActivity(), new ArrayList<Contact>());
        // The adapter reports whether filtering found matches; the list is shown or hidden from
        // here, except when showInput hides it for an empty number.
        adapter.setGetNewResultListener(new DialContactsAdapter.GetNewResultListenner() {
            @Override
            public void refreshNewData() {
                lv_contacts.setVisibility(View.VISIBLE);
            }

            @Override
            public void NoData() {
                lv_contacts.setVisibility(View.GONE);
            }
        });
        lv_contacts.setAdapter(adapter);
        // Starts filling the shared contacts cache only if it has not finished loading.
        if (!LocalAllContactsCache.getInstance().isLoadFinish) {
            LocalAllContactsCache.getInstance().startLoadData(getActivity());
        }
        // Shows a number passed through newInstance at once.
        showInput();
    }

    @Override
    protected void initEvent() {
        for (int id : KEYS) {
            rootView.findViewById(id).setOnClickListener(this);
        }
        rootView.findViewById(R.id.keyboard_btn_delete).setOnClickListener(this);
        rootView.findViewById(R.id.keyboard_btn_call).setOnClickListener(this);
        lv_contacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Contact contact = adapter.getItem(position);
                if (!TextUtil.isEmpty(contact.getPhoneNum())) {
                    // Spaces and hyphens are stripped before dialing, e.g. "12 34-56" becomes
                    // "123456"; a contact without a number does nothing.
                    OptToMainServiceTool.voipCall(contact.getName(), contact.getPhoneNum().replaceAll("[ -]", ""));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.keyboard_btn_delete) {
            // Delete on an empty number is ignored.
            if (inputNumber.length() > 0) {
                inputNumber = inputNumber.substring(0, inputNumber.length() - 1);
                showInput();
            }
        } else if (id == R.id.keyboard_btn_call) {
            if (!TextUtil.isEmpty(inputNumber)) {
                // The typed number is passed as both the display name and the number to call.
                OptToMainServiceTool.voipCall(inputNumber, inputNumber);
            }
        } else {
            // Any other id is looked up in KEYS; the matching index plays that key's tone at 0.2
            // volume and appends its character.
            for (int i = 0; i < KEYS.length; i++) {
                if (KEYS[i] == id) {
                    SoundTool.getInstance().play(KEY_SOUNDS[i], 0.2f);
                    inputNumber += KEY_CHARS.charAt(i);
                    showInput();
                    break;
                }
            }
        }
    }

    /**
     * Shows the number and lists the contacts that match it; an empty number hides the list.
     */
    private void showInput() {
        tv_input.setText(inputNumber);
        // An empty number hides the list directly, because the filter is not run for it.
        if (TextUtil.isEmpty(inputNumber)) {
            lv_contacts.setVisibility(View.GONE);
        } else {
            adapter.getFilter().filter(inputNumber);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventConstant.EventPhoneDB type) {
        // Contacts that finish loading while digits are typed are matched at once.
        if (type == EventConstant.EventPhoneDB.CONTACT_CHANGE && !TextUtil.isEmpty(inputNumber)) {
            adapter.getFilter().filter(inputNumber);
        }
    }
}
