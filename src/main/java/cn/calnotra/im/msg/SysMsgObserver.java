/*
 * Keeps an in-memory list of pending system messages in one shared instance. Every access
 * synchronizes on that instance, and only classes in this package can add, count or clear entries.
 */
package cn.calnotra.im.msg;

import cn.calnotra.bean.SysMsgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 收到但还没看的系统消息（验证、群、机构等），由 MsgQueue 放入和清除。
 */
public class SysMsgObserver {

    private static final SysMsgObserver instance = new SysMsgObserver();

    private final List<SysMsgBean> msgLists = new ArrayList<SysMsgBean>();

    private SysMsgObserver() {
    }

    public static SysMsgObserver getInstance() {
        return instance;
    }

    /**
     * 未看的系统消息（副本）。
     */
    public synchronized List<SysMsgBean> getMsgLists() {
        // Returns a copy, so callers can iterate it while other threads add or clear.
        return new ArrayList<SysMsgBean>(msgLists);
    }

    synchronized void add(SysMsgBean msg) {
        msgLists.add(msg);
    }

    synchronized int size() {
        return msgLists.size();
    }

    synchronized void clear() {
        msgLists.clear();
    }
}
