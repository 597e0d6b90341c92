/*
 * Turns a phone number and an optional name, typed into two text fields, into one entry of the
 * shared select set. The add button checks the number and builds a member with id 0L. It then adds
 * the member to mSelectSet, and only on success clears both fields and posts two EventBus events
 * so the other picker pages refresh their check boxes and the selected list.
 */
package cn.calnotra.selectmember.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.calnotra.activity.R;
import cn.calnotra.bean.SelectMemberItem;
import cn.calnotra.selectmember.SelectUserActivity;
import cn.calnotra.util.AdapterSelectSet;
import cn.calnotra.util.PhoneNumberUtils;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * The member picker's manual input page: a phone number (and a name) typed by hand is added to
 * the selection, as a conference participant who is not in the directory.
 */
public class ManualInputFragment extends SupportSelectFragment {

    private EditText nameEdit;
    private EditText numberEdit;

    public ManualInputFragment() {
    }

    /**
     * The only place in this file that assigns mSelectSet; with the no-argument constructor, add()
     * stops at the null check after validating the number.
     */
    @SuppressLint("ValidFragment")
    public ManualInputFragment(AdapterSelectSet<SelectMemberItem> selectSet) {
        this.mSelectSet = selectSet;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manual_input, container, false);
        nameEdit = (EditText) view.findViewById(R.id.manual_edit_name);
        numberEdit = (EditText) view.findViewById(R.id.manual_edit_number);
        ((Button) view.findViewById(R.id.manual_btn_add)).setOnClickListener(v -> add());
        return view;
    }

    private void add() {
        String number = numberEdit.getText().toString().trim();
        String name = nameEdit.getText().toString().trim();
        // The number is checked before the set, so a bad number shows the toast even when there is
        // no set to add to.
        if (!PhoneNumberUtils.isPhoneNum(number)) {
            ToastUtils.displayInMid(getActivity(), "请输入正确的手机号");
            return;
        }
        if (mSelectSet == null) {
            return;
        }
        // A blank name falls back to the number: number 13800000000 with an empty name field
        // becomes a member titled 13800000000. The id passed is always 0L here.
        SelectMemberItem member = SelectMemberItem.createUserMember(0L, number, TextUtil.isEmpty(name) ? number : name);
        // When add returns false the typed text stays and no event is posted.
        if (mSelectSet.add(member)) {
            numberEdit.setText("");
            nameEdit.setText("");
            EventBus.getDefault().post(SelectUserActivity.ToggleContactEvent.ADD_EVENT);
            EventBus.getDefault().post(new AllSelectedFragment.UpdateUI());
        }
    }
}
