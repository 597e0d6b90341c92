/*
 * Resolves user ids to mobile numbers on a background thread and hands each result to a listener
 * on the main thread. Ids wait in a bounded blocking queue. The worker thread takes one id at a
 * time, looks the user up through UserCacheManager and stores the number in mCache, using an empty
 * string when there is none. It then posts a HandleDataBean to a main-looper Handler, which calls
 * and removes the listener registered for that id. A scroll listener pauses the worker while a
 * list is touched or flung and resumes it when idle. The worker ends itself once the queue is
 * empty, so queuing into an empty queue starts a new one.
 */
package cn.calnotra.cache;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.util.TextUtil;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 根据userid获取用户手机号,无手机号时显示userid
 */
@SuppressLint("UseSparseArrays") 
public class UserUnitPhoneCacheManager  {

	private final static String TAG = UserUnitPhoneCacheManager.class.getName();

	private static UserUnitPhoneCacheManager instance = null;
	

	/**
	 * Set true at the start of every worker iteration and false in its finally block, so it also
	 * reads true while the worker is blocked in take() or waiting on pauseLock.
	 */
	public static volatile boolean mRunning=false;
	/**
	 * Capacity of the id queue; putUserid polls the oldest id off when 500 are already queued.
	 */
	private final int MAXSIZE = 500;
	/**
	 * Current worker; startThread replaces it whenever it is missing, has ended or is not in the
	 * RUNNABLE state.
	 */
	private GetLastMsgTask getLastMsgTask;
	
	/**
	 * User id to phone number, holding an empty string when the user was not found or has no
	 * mobile.
	 */
	private HashMap<Long, String> mCache = new HashMap<Long, String>();
	/**
	 * FIFO of ids still to resolve, non-fair; the worker blocks on take() while it is empty.
	 */
	private BlockingQueue<Long> mUseridList = new ArrayBlockingQueue<Long>(MAXSIZE, false);
	/**
	 * One listener per id: registering the same id again replaces the earlier listener, and the
	 * handler removes the entry after delivery.
	 */
	private HashMap<Long, LoadUserUnitPhoneListener> mCallbackMap = new HashMap<Long, LoadUserUnitPhoneListener>();

    private AbsListView.OnScrollListener pauseOnScrollListener = null;
    
    private final AtomicBoolean paused = new AtomicBoolean(false);
    /**
     * Monitor the worker waits on while paused; resume() notifies it.
     */
    private Object pauseLock = new Object();

	/**
	 * Builds one listener on first call and returns that same instance afterwards: idle resumes
	 * the worker, touch-scroll and fling pause it.
	 */
	public AbsListView.OnScrollListener getPauseOnScrollListener() {
        if (pauseOnScrollListener == null) {
        	pauseOnScrollListener = new AbsListView.OnScrollListener() {

                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    switch (scrollState) {
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        	UserUnitPhoneCacheManager.this.resume();
                            break;
                        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        	UserUnitPhoneCacheManager.this.pause();
                            break;
                        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        	UserUnitPhoneCacheManager.this.pause();
                            break;
                    }
                }

                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            };
        }
        return pauseOnScrollListener;
    }
	
    /**
     * Only sets the flag; the worker checks it at the start of its next iteration, so an id it has
     * already taken is still processed.
     */
    public void pause() {
        paused.set(true);
    }
    
    public void resume() {
        // The flag is cleared before notifying, so a worker that enters the lock afterwards sees
        // false and does not wait for a notify that has already happened.
        paused.set(false);
        synchronized (pauseLock) {
            pauseLock.notifyAll();
        }
    }
	
	private UserUnitPhoneCacheManager(){
		// The first worker starts here and blocks in take() until an id is queued.
		startThread();
	}
	
	public static UserUnitPhoneCacheManager getInstance(){
		if(instance == null){
			instance = new UserUnitPhoneCacheManager();
		}
		return instance;
	}
	/**
	 * Results already posted to the handler still arrive but find no listener, so they are
	 * dropped.
	 */
	public void clear(){
		if(mCache!=null) mCache.clear();
		if(mUseridList!=null) mUseridList.clear();
		if(mCallbackMap!=null) mCallbackMap.clear();
	}
	private void putUserid(long userid, LoadUserUnitPhoneListener listener) throws InterruptedException{
		if (!mUseridList.contains(userid)) {
			if (mUseridList.size()==MAXSIZE) {
				mUseridList.poll();
			}
			if (mUseridList.size()==0) {//队列为空时加载线程可能已结束，需重新开启
				// The id is offered before startThread so the new worker finds it in the queue.
				mUseridList.offer(userid);
				mCallbackMap.put(userid, listener);
				startThread();
			}
			else {
				mUseridList.offer(userid);
				mCallbackMap.put(userid, listener);
			}
		}else {
			mCallbackMap.put(userid, listener);
		}
	}
	
	//开启线程
	public void startThread(){
		// A worker blocked in take() or wait() is in WAITING, not RUNNABLE, so calling this while
		// one is waiting starts another worker on the same queue.
		if(getLastMsgTask == null || !getLastMsgTask.isAlive() || getLastMsgTask.getState() != Thread.State.RUNNABLE){
			getLastMsgTask = new GetLastMsgTask();
			getLastMsgTask.start();
		}
	}
	
	class GetLastMsgTask extends Thread{
		
		private static final int TIMEOUT=3;
		/**
		 * Set only by the worker itself, in the finally block, when the queue is empty after an
		 * iteration.
		 */
		private volatile boolean mTaskTerminated=false;
		
		UserInfoBean user = null;
		private long userid = 0;
		@Override
		public void run() {
			while (!mTaskTerminated) {
				// Reset every iteration; 0 means no id was taken and nothing is posted.
				userid = 0;
				try {
					UserUnitPhoneCacheManager.mRunning = true;
					
					// Checked again under the lock; the worker waits only once, so any notifyAll
					// on pauseLock lets it go on.
					if (paused.get()) {
		                synchronized (pauseLock) {
		                    if (paused.get()) {
		                        try {
		                            pauseLock.wait();
		                        } catch (InterruptedException e) {
		                            e.printStackTrace();
		                        }
		                    }
		                }
		            }
					
					
					// Blocks until an id is queued; an interrupt lands in the InterruptedException
					// catch below.
					Long value = mUseridList.take();
					if (value != null) {
						userid = value;
					}
					if (userid != 0) {
						// Runs synchronously on the worker thread, so a slow lookup holds up every
						// id queued behind it.
						user = UserCacheManager.getInstance().getUserInfoByUserId(userid);
						String phoneNumber = "";
						if (user != null && !TextUtil.isEmpty(user.mobile)) {
							phoneNumber = user.mobile;
						} 
						
						mCache.put(userid, phoneNumber);
						// The message carries the id and number to the main thread, where
						// listeners and TextViews are touched.
						Message m = handler.obtainMessage();
						HandleDataBean obj = new HandleDataBean(userid,phoneNumber);
						m.obj = obj;
						handler.sendMessage(m);
					}
				} catch (RuntimeException e1) {
					e1.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();  
				}finally{
					// Runs after every iteration, including one that threw, so an empty queue
					// always ends the loop.
					if(mUseridList.size()<=0){
						mTaskTerminated=true;
					}
					mRunning=false;
				}
				
			}
		}
		
	}
	
	public interface LoadUserUnitPhoneListener {
		public void refresh(String phoneNumber, long userid);
	}
	
	class SimpleLoadUserUnitPhone implements LoadUserUnitPhoneListener {
		private Reference<TextView> mTextViewRef;
		private long mUserid;
		
		public SimpleLoadUserUnitPhone(TextView txtView,long userid){
			mTextViewRef = new WeakReference<TextView>(txtView);
			mUserid = userid;
			// Tagging the view with the id lets refresh ignore a result for an id the view no
			// longer shows, such as a recycled list row.
			txtView.setText("");
			txtView.setTag(userid);
		}
		
		@Override
		public void refresh(String phoneNumber, long userid) {
			if(mTextViewRef != null){
				TextView mTextView = mTextViewRef.get();
				if(mTextView != null && mTextView.getTag() != null){
					// The tag must be the Long set by the constructor; any other tag type fails
					// this cast.
					long id = (Long) mTextView.getTag();
					if(id == userid){
						if (!TextUtil.isEmpty(phoneNumber)) {
							mTextView.setVisibility(View.VISIBLE);
							mTextView.setText(phoneNumber);
						} else {
							// With no phone number, shows the user id if UserCacheManager knows
							// the user, otherwise hides the view.
							UserInfoBean user = UserCacheManager.getInstance().getUserInfoByUserId(userid);
							if(user!=null && user.userid==userid){
								mTextView.setVisibility(View.VISIBLE);
								mTextView.setText(user.userid+"");
							}else {
								mTextView.setVisibility(View.GONE);
							}
						}
					}
				}
			}
		}
		
	}
	
	class HandleDataBean  {
		public long userid  = 0;
		public String phoneNumber = "";
		
		/**
		 * The second parameter holds the phone number.
		 */
		public HandleDataBean(long userid,String name){
			this.userid = userid;
			this.phoneNumber = name;
		}
	}
	
	Handler handler = new Handler(Looper.getMainLooper()){

		@Override
		public void handleMessage(Message msg) {
			HandleDataBean obj = (HandleDataBean)msg.obj;
			// The listener is removed even when none was found, so each id is delivered at most
			// once.
			LoadUserUnitPhoneListener callback = mCallbackMap.get(obj.userid);
			if(callback!=null){
				callback.refresh(obj.phoneNumber, obj.userid);
			}
			mCallbackMap.remove(obj.userid);
		}
		
	};
	
}
