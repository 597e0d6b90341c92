package cn.calnotra.activitys.chat;

import android.view.View;
import android.widget.LinearLayout;

import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.cache.ATCacheManager;

/**
 * Shows the "someone mentioned you" prompt of a chat while the message that mentions the user is
 * off screen. Once it is hidden (seen, tapped or gone) the mention is dropped from ATCacheManager
 * so it is not prompted again.
 */
public class AtViewDisplayHelper {

    private LinearLayout atLayout;
    private ChatContactBean chatContact;
    private int atIndex = -1;

    public AtViewDisplayHelper(LinearLayout atLayout) {
        this.atLayout = atLayout;
    }

    public void setChatContact(ChatContactBean chatContact) {
        this.chatContact = chatContact;
    }

    /**
     * The list position of the mentioning message; a negative index hides the prompt.
     */
    public void setAtIndex(int index) {
        atIndex = index;
        if (index < 0) {
            hide();
        } else {
            atLayout.setVisibility(View.VISIBLE);
        }
    }

    public void onScroll(int firstVisibleItem, int visibleItemCount) {
        if (atIndex >= 0 && atLayout.getVisibility() == View.VISIBLE
                && atIndex >= firstVisibleItem && atIndex < firstVisibleItem + visibleItemCount) {
            hide();
        }
    }

    public void hide() {
        atIndex = -1;
        atLayout.setVisibility(View.GONE);
        ATCacheManager.getInstance().remove(chatContact);
    }
}
