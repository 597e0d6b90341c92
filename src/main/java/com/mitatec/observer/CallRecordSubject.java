/*
 * Keeps observers in attach order and calls each one in that order on notifyObservers or
 * notifyClear. The same observer may be attached more than once, and it is then called once per
 * attachment.
 */
package com.mitatec.observer;

import cn.calnotra.bean.CallRecordBean;

import java.util.ArrayList;
import java.util.Iterator;

public class CallRecordSubject {

	private ArrayList<CallRecordObserverListener> observersVector = new ArrayList<CallRecordObserverListener>();

	public void attach(CallRecordObserverListener observer) {
		this.observersVector.add(observer);
	}

	public void detach(CallRecordObserverListener observer) {
		// ArrayList.remove drops only the first equal entry.
		this.observersVector.remove(observer);
	}

	public void notifyObservers(CallRecordBean data) {
		Iterator<CallRecordObserverListener> it = this.observersVector
				.iterator();
		// Attaching or detaching from inside a callback during this loop throws
		// ConcurrentModificationException.
		while (it.hasNext()) {
			CallRecordObserverListener statusObserver = it
					.next();
			statusObserver.update(data);
		}
	}

	public void clear() {
		notifyClear();
	}

	public void notifyClear() {
		Iterator<CallRecordObserverListener> it = this.observersVector
				.iterator();
		while (it.hasNext()) {
			CallRecordObserverListener statusObserver = it
					.next();
			statusObserver.clear();
		}
	}
}
