/*
 * Lazily created singleton that owns one CallRecordSubject with a single CallRecordObserver
 * attached. update ignores null records and forwards the rest to every attached observer.
 */
package com.mitatec.observer;

import cn.calnotra.bean.CallRecordBean;

public class CallRecordManager {

	private static CallRecordManager instance = null;
	private CallRecordSubject mCallRecordSubject = null;

	private CallRecordManager() {
		mCallRecordSubject = new CallRecordSubject();
		mCallRecordSubject.attach(new CallRecordObserver());
	}

	public static CallRecordManager getInstance() {
		if (instance == null) {
			instance = new CallRecordManager();
		}
		return instance;
	}

	public void update(CallRecordBean callRecord) {
		if (callRecord != null) {
			mCallRecordSubject.notifyObservers(callRecord);
		}
	}
}
