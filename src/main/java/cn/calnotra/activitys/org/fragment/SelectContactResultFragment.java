/*
 * Lists the contacts chosen on the previous page as name-and-number rows with a count, checks
 * them, and sends one invitation per contact into the host activity's enterid and deptid. onStart
 * refreshes a local copy of ChooseContactFragment's static list_choose, and both judgeParams and
 * requestAddList read that copy. requestAddList does not call judgeParams itself. The invitations
 * run side by side and share two counters, pending and failed. The last answer closes the progress
 * dialog and then either clears the selection and finishes the host, or reports how many failed.
 */
package cn.calnotra.activitys.org.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.fragment.SimbaBaseFragment;
import cn.calnotra.activitys.org.AddMemberByContactActivity;
import cn.calnotra.util.Contact;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import pro.simba.domain.interactor.enter.InviteUserJoinEnter;
import pro.simba.imsdk.handler.result.InviteUserJoinEnterResult;

import rx.Subscriber;

/**
 * The second page of adding members from the address book: the contacts chosen on
 * ChooseContactFragment, checked and then invited one by one into the host's department.
 */
public class SelectContactResultFragment extends SimbaBaseFragment {

    private TextView countText;
    private ListView listView;
    /**
     * Filled from ChooseContactFragment.list_choose in onStart, so a choice made after the page
     * was last started is not seen until onStart runs again.
     */
    private final List<Contact> contacts = new ArrayList<Contact>();
    /**
     * Answers still outstanding: set to the contact count before the first invitation and lowered
     * once per answer in onAnswer.
     */
    private int pending;
    /**
     * Invitations that ended in an error or in a result that is null or not code 200.
     */
    private int failed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_select_contact_result, container, false);
        countText = (TextView) view.findViewById(R.id.contactresult_tv_count);
        listView = (ListView) view.findViewById(R.id.contactresult_lv);
        return view;
    }

    /**
     * Called by the host each time this page is shown, to list the current choice.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Both views are set only in onCreateView; without them nothing is refreshed, and the copy
        // keeps its old contents.
        if (listView == null) {
            return;
        }
        contacts.clear();
        contacts.addAll(ChooseContactFragment.list_choose);
        List<String> rows = new ArrayList<String>();
        for (Contact contact : contacts) {
            rows.add(contact.getName() + "  " + contact.getPhoneNum());
        }
        // The count shown is the size of the copy, which is the same size as the list the rows
        // were built from.
        countText.setText("已选" + contacts.size() + "人");
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }

    /**
     * True when someone is chosen and every chosen contact has a name and a mobile number.
     */
    public boolean judgeParams() {
        // An empty choice fails before the loop, so the loop below only ever sees at least one
        // contact.
        if (contacts.isEmpty()) {
            ToastUtils.display(getActivity(), R.string.please_select_a_staff);
            return false;
        }
        for (Contact contact : contacts) {
            // A null name or one of only whitespace fails. Checking stops at the first bad
            // contact, so one toast is shown: with A valid and B holding a bad number, the toast
            // names B.
            if (contact.getName() == null || contact.getName().trim().length() == 0) {
                ToastUtils.display(getActivity(), "联系人姓名不能为空");
                return false;
            }
            if (!RegexUtils.isMobileNum(contact.getPhoneNum())) {
                ToastUtils.display(getActivity(), contact.getName() + "的手机号码不正确");
                return false;
            }
        }
        return true;
    }

    /**
     * Invites every chosen contact into the department of the host; closes the host when all
     * answers are in.
     */
    public void requestAddList() {
        final AddMemberByContactActivity host = (AddMemberByContactActivity) getActivity();
        // getActivity() is null once the fragment is detached; with no host or nothing chosen, no
        // dialog opens and nothing is sent.
        if (host == null || contacts.isEmpty()) {
            return;
        }
        showDialog();
        // The full total is in place before any invitation can answer, so the count cannot reach
        // zero while invitations are still unsent.
        pending = contacts.size();
        failed = 0;
        for (Contact contact : contacts) {
            InviteUserJoinEnter invite = new InviteUserJoinEnter();
            invite.execute(new Subscriber<InviteUserJoinEnterResult>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    failed++;
                    onAnswer();
                }

                @Override
                public void onNext(InviteUserJoinEnterResult result) {
                    // Code 200 is the only success; a null result counts as a failure, just like
                    // an error.
                    if (result == null || result.getResultCode() != 200) {
                        failed++;
                    }
                    onAnswer();
                }
            }, InviteUserJoinEnter.Params.toParams(contact.getPhoneNum(), contact.getName(), host.enterid, host.deptid, ""));
        }
    }

    private void onAnswer() {
        // Example: three contacts, one rejected. pending goes 3, 2, 1, 0, and only the third call
        // continues, with failed = 1, so the toast reports one failure and the host stays open
        // with the selection kept.
        pending--;
        if (pending > 0) {
            return;
        }
        // The dialog is closed before the isAdded check, so this line is reached even when the
        // fragment has left its activity.
        dismissDialog();
        if (!isAdded()) {
            return;
        }
        if (failed == 0) {
            ToastUtils.display(getActivity(), "添加成功");
            // The shared selection is emptied only when every invitation succeeded, just before
            // the host finishes.
            ChooseContactFragment.list_choose.clear();
            getActivity().finish();
        } else {
            ToastUtils.display(getActivity(), failed + "人添加失败");
        }
    }
}
