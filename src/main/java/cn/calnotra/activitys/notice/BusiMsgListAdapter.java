/*
 * Adapts a list of business messages, one per business type, to chat-style list rows. Each row is
 * filled in getView by loading that message's type record, which supplies the row's name and icon.
 * getView then queries the message DAO again for the unread badge and for the latest subject and
 * time. setList replaces the adapter's own copy of the data, so the caller's list is never changed
 * by the adapter.
 */
package cn.calnotra.activitys.notice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.TimeUtils;
import cn.calnotra.view.bouncecircle.RoundNumber;
import cn.calnotra.view.widget.emojitextview.ChatContentTextUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pro.simba.db.person.bean.BizTypeTable;
import pro.simba.db.person.bean.BusinessMsgTable;
import pro.simba.db.person.manager.PersonDaoManager;

public class BusiMsgListAdapter extends BaseAdapter {
    private Context mContext = null;
    /**
     * The adapter's private copy of the rows; it is null until the first setList call, and
     * getCount treats null as zero rows.
     */
    private List<BusinessMsgTable> bizTypeTableList;

    public BusiMsgListAdapter(Context context) {
        super();
        mContext = context;
    }

    /**
     * Reuses the existing list by clearing it first; a null argument leaves the adapter empty.
     */
    public void setList(List<BusinessMsgTable> list) {
        if (bizTypeTableList == null) {
            bizTypeTableList = new ArrayList<>();
        } else {
            bizTypeTableList.clear();
        }
        if (list != null) {
            bizTypeTableList.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return bizTypeTableList == null ? 0 : bizTypeTableList.size();
    }

    @Override
    public Object getItem(int position) {
        // A negative position is clamped to 0, so -1 returns the first item when the list is
        // non-empty. A position at or beyond the size returns null.
        Object objInfo = null;
        if (bizTypeTableList != null) {
            if (position < 0) {
                position = 0;
            }
            if (position < bizTypeTableList.size()) {
                objInfo = bizTypeTableList.get(position);
            }
        }
        return objInfo;
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply the position, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        HolderView holderView = null;
        // A new row is inflated only when no recycled view is offered; its child views are looked
        // up once and kept in a HolderView stored as the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_chatcontact_item, null);
            holderView = new HolderView();
            holderView.imageView = (ImageView) convertView.findViewById(R.id.adapter_chatcontact_item_img_icon);
            holderView.nameText = (TextView) convertView.findViewById(R.id.adapter_chatcontact_item_text_name);
            holderView.msgCountText = (TextView) convertView.findViewById(R.id.adapter_chatcontact_item_text_count);
            holderView.msgContentText = (TextView) convertView.findViewById(R.id.adapter_chatcontact_item_text_msgcontent);
            holderView.timeText = (TextView) convertView.findViewById(R.id.adapter_chatcontact_item_text_time);
            holderView.frontView = (ViewGroup) convertView.findViewById(R.id.front);
            holderView.msgSendStatus = (ImageView) convertView.findViewById(R.id.adapter_chatcontact_item_img_send_status);
            holderView.msgCountNumber = (RoundNumber) convertView.findViewById(R.id.adapter_chatcontact_item_number_count);
            holderView.bottomLayout = (LinearLayout) convertView.findViewById(R.id.adapter_chatcontact_item_layout_bottom);

            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        if (bizTypeTableList != null && position < bizTypeTableList.size()) {
            BusinessMsgTable contact = bizTypeTableList.get(position);
            if (contact != null) {
                // The name, icon, badge and last message all come from the type record loaded by
                // the message's type code; if no such record exists, none of these views is
                // updated.
                BizTypeTable bizTypeTable = PersonDaoManager.getInstance().getSession().getBizTypeTableDao().load(contact.getBizTypeCode());
                if(bizTypeTable != null) {
                    holderView.nameText.setText(bizTypeTable.getTypeName());
                    // The message itself is stored on the icon view's tag.
                    holderView.imageView.setTag(contact);

                    holderView.msgSendStatus.setVisibility(View.GONE);
                    SimbaImageLoader.displayImage(holderView.imageView, bizTypeTable.getTypeImgUrl(), SimbaImageLoader.pushMsgOptions);
                    displayMsgCountNumber(holderView.msgCountNumber, bizTypeTable);
                    displayLastMsg(holderView.msgContentText, holderView.timeText, holderView.bottomLayout, bizTypeTable);
                }
            }
        } else {
            // This branch runs only for a position past the end of the list, where it deactivates
            // the row's front view.
            ViewGroup frontView = holderView.frontView;
            frontView.setActivated(false);
        }
        return convertView;
    }

    /**
     * When the message queue reports zero push messages for the type's group, updateMsgShow is
     * called for the type and the count stays 0. Otherwise the unread count for the type is read
     * from the DAO.
     */
    public void displayMsgCountNumber(RoundNumber contentView, BizTypeTable contact) {
        if (contact != null) {
            contentView.setVisibility(View.VISIBLE);
            int count = 0;
            if(0 == MsgQueue.getInstance().getPushMsgCount(contact.getBizGroupCode())) {
                DaoFactory.getInstance().getBusinessMsgDao().updateMsgShow(contact.getTypeCode(), 0, 1);
            } else {
                count = DaoFactory.getInstance().getBusinessMsgDao().searchUnreadMsgByBizType(contact.getTypeCode(), 0);
            }

            // With 0 the badge is hidden but keeps its space. With 5 it uses the short background
            // and shows "5". With 42 it uses the long background and shows "42", and with 150 it
            // uses the long background and shows "99+".
            if (count == 0) {
                contentView.setVisibility(View.INVISIBLE);
            } else if (count > 9) {
                contentView.setImageResource(R.drawable.widget_count_long_bg);
                if (count > 99) {
                    contentView.setMessage("99+");
                } else {
                    contentView.setMessage(count + "");
                }
                contentView.setVisibility(View.VISIBLE);
            } else {
                contentView.setImageResource(R.drawable.widget_count_bg);
                contentView.setMessage(count + "");
                contentView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * This queries the latest message for the type again instead of using the row's item, so the
     * text reflects the database at bind time.
     */
    public void displayLastMsg(TextView contentText, TextView timeText, LinearLayout bottomLayout, BizTypeTable contact) {
        BusinessMsgTable table = null;
        String content = "";
        contentText.setTag(contact);
        BusinessMsgTable businessMsgTable = DaoFactory.getInstance().getBusinessMsgDao().searchLastMsg(contact.getTypeCode());
        if (businessMsgTable != null) {
            content = businessMsgTable.getSubject();
            table = businessMsgTable;
        }

        // The bottom line is shown only when a message exists and its subject is not empty;
        // otherwise the texts are cleared and the bottom layout collapses.
        if (table != null && !TextUtil.isEmpty(content)) {
            bottomLayout.setVisibility(View.VISIBLE);
            contentText.setText(ChatContentTextUtil.getSimpleChatContent(content, null));
            // send time is in seconds
            timeText.setText(TimeUtils.parseDate(getDate(table.getSendTime() * 1000L), 4));
            timeText.setVisibility(View.VISIBLE);
            contentText.setVisibility(View.VISIBLE);
        } else {
            contentText.setTag(contact);
            setEmptyContent(contentText, timeText, bottomLayout);
        }
    }

    private void setEmptyContent(TextView contentText, TextView timeText, LinearLayout bottomLayout) {
        timeText.setText("");
        contentText.setText("");
        // INVISIBLE keeps the content text's space, while GONE on the bottom layout removes the
        // whole line.
        contentText.setVisibility(View.INVISIBLE);
        bottomLayout.setVisibility(View.GONE);
    }

    /**
     * Converts epoch milliseconds to a Date through a Calendar in the default time zone.
     */
    public Date getDate(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return cal.getTime();
    }

    /**
     * Holds the row's child views, found once at inflation, so recycled rows skip findViewById.
     */
    class HolderView {
        LinearLayout bottomLayout;
        ImageView imageView;
        ImageView msgSendStatus;
        TextView nameText;
        TextView msgCountText;
        TextView msgContentText;
        TextView timeText;
        RoundNumber msgCountNumber;
        ViewGroup frontView;
    }
}
