/*
 * update is called once per call record; clear is called when the subject's observers are reset.
 */
package com.mitatec.observer;

import cn.calnotra.bean.CallRecordBean;

public abstract interface CallRecordObserverListener {

	public abstract void update(CallRecordBean callRecord);

	public abstract void clear();
}
