/*
 * Keeps a list of StatusObserver objects and passes each status update or clear to them in
 * registration order. It does this synchronously on the caller's thread.
 */
package cn.calnotra.im.status;

import cn.calnotra.AotImUserStatusInfo;

import java.util.ArrayList;

public class StatusSubject implements Subject{

	// 用来保存注册的观察者对象
	private ArrayList<StatusObserver> observersVector;
	
	public StatusSubject(){
		observersVector = new ArrayList<StatusObserver>();
	}
	
	@Override
	public void attach(StatusObserver statusObserver) {
		// There is no duplicate check, so an observer attached twice is updated twice per
		// notification.
		observersVector.add(statusObserver);
	}

	@Override
	public void detach(StatusObserver statusObserver) {
		observersVector.remove(statusObserver);
	}

	@Override
	public void notifyObservers(AotImUserStatusInfo info) {
		for(StatusObserver observer : observersVector){
			observer.update(info);
		}
	}
	
	/**
	 * Only notifies the observers; the list of registered observers itself is kept.
	 */
	public void clear(){
		notifyClear();
	}
	
	@Override
	public void notifyClear() {
		for(StatusObserver observer : observersVector){
			observer.clear();
		}
	}
	
	
}
