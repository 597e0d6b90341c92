/*
 * Orders chat contacts ascending by isTop, then ascending by time; when either contact is null it
 * reports the left one as greater.
 */
package cn.calnotra.data;

import cn.calnotra.bean.ChatContactBean;

import java.util.Comparator;

class ContactComparable implements Comparator<ChatContactBean> {

    @Override
    public int compare(ChatContactBean lhs, ChatContactBean rhs) {
        if (lhs != null && rhs != null) {
            long sub = lhs.isTop - rhs.isTop;
            if (sub == 0) {
                sub = Long.compare(lhs.time, rhs.time);
            } else {
                return (int) sub;
            }
            return (int) sub;
        } else {
            return 1;
        }

    }

}
