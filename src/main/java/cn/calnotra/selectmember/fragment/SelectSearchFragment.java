/*
 * Reads a search key from one text field. A tap on the contact, group or organisation button posts
 * the matching search event on EventBus with that key. The key is stored on the event object
 * before the post, for whichever page subscribes to it.
 */
package cn.calnotra.selectmember.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.calnotra.activity.R;
import cn.calnotra.application.EventConstant;
import cn.calnotra.util.TextUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Search page of the target picker: the key typed is searched among contacts, groups or
 * organisations, each opening its result page (EventConstant.SelectContactEvent.SEARCH_CONTACT,
 * SEARCH_GROUP, SEARCH_ORG with the key).
 */
public class SelectSearchFragment extends SupportSelectFragment {

    private EditText keyEdit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_search, container, false);
        keyEdit = (EditText) view.findViewById(R.id.select_search_edit);
        view.findViewById(R.id.select_search_contact).setOnClickListener(v -> search(EventConstant.SelectContactEvent.SEARCH_CONTACT));
        view.findViewById(R.id.select_search_group).setOnClickListener(v -> search(EventConstant.SelectContactEvent.SEARCH_GROUP));
        view.findViewById(R.id.select_search_org).setOnClickListener(v -> search(EventConstant.SelectContactEvent.SEARCH_ORG));
        return view;
    }

    private void search(EventConstant.SelectContactEvent event) {
        String key = keyEdit.getText().toString().trim();
        // An empty key, or one made only of spaces, posts nothing.
        if (TextUtil.isEmpty(key)) {
            return;
        }
        // The key is written onto the event object itself, a static member reused by every search,
        // so each post carries the latest key typed.
        event.searchKey = key;
        EventBus.getDefault().post(event);
    }
}
