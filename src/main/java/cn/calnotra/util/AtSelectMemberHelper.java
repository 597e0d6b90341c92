/*
 * Handles @-mentions in a group chat input box. afterTextChanged is meant to run on each edit and
 * compares the new text length with lengthB, the length seen last time, to tell typing from
 * deleting. Typing an @ just before the cursor in a group chat hides the keyboard and opens the
 * group member picker. Deleting next to a chosen name listed in mListMixChooseMans removes that
 * whole name at once.
 */
package cn.calnotra.util;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.widget.EditText;

import cn.calnotra.activitys.group.GroupMemberListActivity;
import cn.calnotra.bean.ChatContactBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 聊天输入中@选择成员的辅助类
 */
public class AtSelectMemberHelper {
    public static final String NAME_BOOL_CHOOSE = "choose";//是否从聊天窗口过来，选择人员用的
    public static final String AT = "@";
    public static final String NAME_USERID = "userid";
    public static final String NAME_USERNAME = "username";
    /**
     * lengthB is the text length after the previous edit; mLastSelection is the cursor position
     * just after the last @ that opened the picker.
     */
    public int lengthB = 0;
    public int mLastSelection = 0;
    protected List<String> mListMixChooseMans = new ArrayList<String>();//混编后选择的用户

    private Activity activity ;


    public  AtSelectMemberHelper(Activity activity){
        this.activity = activity ;
    }
    /**
     * 跳转到选择成员界面
     * @param currentContact
     * @param requestCode
     */
    public void toSelectMemberActivity(ChatContactBean currentContact, int requestCode){
        Intent intent = new Intent();
        // Only group contacts (type 2) get a target class and extras; afterTextChanged calls this
        // only for such contacts.
        if (currentContact.type == 2) {
            intent.setClass(activity, GroupMemberListActivity.class);
            intent.putExtra("gid", currentContact.getSessionId());
            intent.putExtra(NAME_BOOL_CHOOSE, true);
            intent.putExtra("title", currentContact.getContactName());
        }

        activity.startActivityForResult(intent, requestCode);
    }


    /**
     *
     * @param mContentEdit
     * @param arg0
     * @param currentContact 当前会话
     */
    public void   afterTextChanged(EditText mContentEdit , Editable arg0,ChatContactBean currentContact) {
        String msg = arg0.toString();
        int currentSelection =  mContentEdit.getSelectionEnd();
        if (boolToChooseMan( currentContact, msg, mContentEdit.getSelectionEnd())) {
            KeyBoardUtil.hideSoftInput(mContentEdit);
            // The picker's result comes back to the activity under request code 8.
            toSelectMemberActivity(currentContact, 8);
        }else if (lengthB > msg.length()) {
            String endStr = checkExistMix(currentContact, msg, currentSelection);
            if (!TextUtil.isEmpty(endStr)) {
                // Example: with "hi @Tom" before the cursor and "@Tom" in the list, the front
                // becomes "hi ", the text after the cursor is kept and the cursor moves to 3.
                String strFrontAfter = msg.subSequence(0, currentSelection).toString();
                final String strFrontAfterNew = strFrontAfter.substring(0, strFrontAfter.length() - endStr.length());
                String strBackAfter = msg.substring(currentSelection, msg.length()).toString();
                StringBuilder sb = new StringBuilder();
                sb.append(strFrontAfterNew).append(strBackAfter);
                mContentEdit.setText(sb.toString());
                Selection.setSelection(mContentEdit.getText(), strFrontAfterNew.length());
                return;
            }
        }
        lengthB = msg.length();
    }

    /**
     * 判断是否跳转到@选择人界面
     * @param currentContact
     * @param now
     * @param begin
     */
    public boolean boolToChooseMan(ChatContactBean currentContact, String now, int begin) {
        boolean boolToSelect = false;

        if (currentContact.type == 2) {
            String strFront = now.substring(0, begin);
            // substring needs begin to be at most the text length; the @ check runs only when the
            // text grew since the last call, so deleting back to an @ does not reopen the picker.
            if (lengthB < now.length()) {//添加了新的输入才进行检测
                if (strFront.endsWith(AT)) {
                    boolToSelect = true;
                    mLastSelection = begin;
                }
            }
        }
        return boolToSelect;
    }


    /**
     * 对于混编的，还需要额外判断是否要删除后一部分
     * @param currentContact
     * @param strBefore
     * @param begin
     */
    private String checkExistMix(ChatContactBean currentContact, String strBefore, int begin) {
        String andRemoveStr = "";
        if (currentContact.type == 2) {
            String strFront = strBefore.substring(0, begin);
            if (!TextUtil.isEmpty(strBefore) &&
                strFront.contains(AT)) {

                // The first name in list order that ends exactly at the cursor is returned; an
                // empty string means there is nothing to remove.
                Iterator<String> iterator = mListMixChooseMans.iterator();
                while (iterator.hasNext()) {
                    String mixDisplayName = iterator.next();
                    if (strFront.endsWith(mixDisplayName)) {
                        andRemoveStr = mixDisplayName;
                        break;
                    }
                }
            }
        }
        return andRemoveStr;
    }
}
