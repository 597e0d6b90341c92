package cn.calnotra.activitys.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.bean.SimbaChatMessage;

/**
 * Shows how many new messages came in while the chat was closed, until the first of them has been
 * scrolled into view. lastMsg is the newest of those messages; the first one sits count - 1 places
 * before it.
 */
public class UnReadViewDisplayHelper {

    private LinearLayout unReadLayout;
    private TextView unReadText;
    private int count;
    private SimbaChatMessage lastMsg;

    public UnReadViewDisplayHelper(LinearLayout unReadLayout) {
        this.unReadLayout = unReadLayout;
        this.unReadText = (TextView) unReadLayout.findViewById(R.id.text_unread);
    }

    public void setUnread(int count, SimbaChatMessage lastMsg) {
        this.count = count;
        this.lastMsg = lastMsg;
        if (unReadText != null) {
            unReadText.setText(count + "条新消息");
        }
    }

    public int getCount() {
        return count;
    }

    public SimbaChatMessage getLastMsg() {
        return lastMsg;
    }

    public void onScroll(int lastMsgIndex, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int firstUnreadIndex = lastMsgIndex - count + 1;
        if (firstUnreadIndex >= firstVisibleItem && firstUnreadIndex < totalItemCount) {
            hide();
        }
    }

    public void hide() {
        count = 0;
        lastMsg = null;
        unReadLayout.setVisibility(View.GONE);
    }
}
