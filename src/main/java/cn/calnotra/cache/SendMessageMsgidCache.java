/*
 * Holds, in one process-wide instance, the ids passed to append until remove drops them, so
 * hasReqid can tell whether an id is still recorded.
 */
package cn.calnotra.cache;

import java.util.concurrent.ConcurrentSkipListSet;

public class SendMessageMsgidCache {
	public static SendMessageMsgidCache instance;

	/**
	 * Thread-safe set with no duplicates; null ids are rejected.
	 */
	ConcurrentSkipListSet<String> sendReqid = new ConcurrentSkipListSet<>();

	private SendMessageMsgidCache() {
	}

	public static synchronized SendMessageMsgidCache getInstance() {
		if (instance == null) {
			instance = new SendMessageMsgidCache();
		}
		return instance;
	}

	public void append(String msgid) {
		sendReqid.add(msgid);
	}

	public void remove(String msgid) {
		if (sendReqid.contains(msgid))
			sendReqid.remove(msgid);
	}

	public boolean hasReqid(String msgid) {
		return sendReqid.contains(msgid);
	}
}
