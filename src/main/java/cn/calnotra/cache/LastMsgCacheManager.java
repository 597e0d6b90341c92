/*
 * Keeps the last-message text of each chat contact in memory and fills missing entries from a
 * single background worker. On a cache miss, getLastMsg saves the caller's listener and queues the
 * contact through the application thread pool. The worker takes one contact at a time and loads
 * its latest message from the database. It writes content and time back onto the contact, stores
 * the text in mCache and posts the contact to a main-thread handler, which calls the saved
 * listener. A scroll listener pauses the worker while a list moves. mCache is locked on itself and
 * is shared with the handler, the worker and the clear methods.
 */
package cn.calnotra.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.MessageBean;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.bean.SysMsgBean;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.db.DaoFactory;

import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import pro.simba.data.source.im.mapper.MessageItemMapper;
import pro.simba.domain.manager.message.MessageManager;
import pro.simba.utils.SysMsgLastPackUtils;
import pro.simba.utils.mapper.VerifyInfoMapper;

public class LastMsgCacheManager {
	
	/**
	 * 执行获取lastmsg任务的队列
	 */
	private BlockingQueue<ChatContactBean> mChatContactList = null;
	
	/**
	 * 最大队列长度（防止某些时候加载过多的）
	 */
	private static final int MAXSIZE = 1000; 
	
	/**
	 * 设置监听器，加载完lastMsg后，调用该接口，刷新界面
	 */
	private HashMap<ChatContactBean, LoadLastMsgListenerInterface> mCallbackMap;
	
	/**
	 * 缓存lastmsg
	 */
	public HashMap<ChatContactBean, String> mCache;  
	
	private GetLastMsgTask getLastMsgTask;
	/**
	 * Set by the task when it starts running, so cancel can interrupt the pool thread that is
	 * actually executing it.
	 */
	private volatile Thread workerThread;
	/**
	 * startThread submits a new task only while this flag is false.
	 */
	private volatile boolean executorRunning;
	private static ExecutorService executorService = Executors.newCachedThreadPool();
	
	private OnScrollListener pauseOnScrollListener = null;
	
	/**
	 * The worker is started as soon as the singleton is built, before any contact is queued.
	 */
	private LastMsgCacheManager(){
		mChatContactList =  new ArrayBlockingQueue<ChatContactBean>(MAXSIZE, false);
		mCallbackMap =  new HashMap<ChatContactBean, LoadLastMsgListenerInterface>();
		mCache = new HashMap<ChatContactBean, String>();
		startThread();
	}
	
	private static LastMsgCacheManager instance=new LastMsgCacheManager();
	
	
	/**
	 * 获取LastMsgCacheManager实例
	 * @return
	 */
	public static LastMsgCacheManager getInstance(){
		if(instance==null){
			instance=new LastMsgCacheManager();
		}
		return instance;
	}
	
	/**
	 * Built lazily and shared by every caller. An idle list resumes loading; touch scrolling and
	 * flinging pause it.
	 */
	public OnScrollListener getPauseOnScrollListener() {
		if(pauseOnScrollListener == null){
			pauseOnScrollListener = new OnScrollListener() {
			    @Override
			    public void onScrollStateChanged(AbsListView view, int scrollState) {
			        switch (scrollState) {
			            case OnScrollListener.SCROLL_STATE_IDLE:
			            	resume();
			                break;
			            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			            	pause();
			                break;
			            case OnScrollListener.SCROLL_STATE_FLING:
			            	pause();
			                break;
			        }
			    }

			    @Override
			    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			    }
			};
		}

		return pauseOnScrollListener;
	}
	
	/**
	 * Read by the worker before each take; pausing lets the current load finish and blocks before
	 * the next one.
	 */
	private final AtomicBoolean paused = new AtomicBoolean(false);
	private Object pauseLock = new Object();
	
	public void pause(){
		paused.set(true);
    }

    /**
     * The flag is cleared before notifyAll, so a worker that reaches the lock afterwards sees
     * false and does not wait.
     */
    public void resume(){
    	paused.set(false);
        synchronized (pauseLock) {
        	pauseLock.notifyAll();
        }
    }

	/**
	 * 获取lastMsg，从缓存中获取，如果没有加载
	 * @param contact 
	 * @param listener 为获取lastMsg完毕后，更新界面添加的回调接口
	 * @return
	 */
    public String getLastMsg(final ChatContactBean contact, LoadLastMsgListenerInterface listener)
    {
    	// Returns null for a null contact and on a miss. On a miss the text arrives later through
    	// the listener on the main thread.
    	String s = null;
    	if(contact!=null)
    	{
    		synchronized (mCache) {
    		//如果缓存中存在，取出，返回
			if(mCache.containsKey(contact))   	
			{
				s= mCache.get(contact);
			}
			else
			{   
				//不存在，添加进队列里，并添加listener接口
				mCallbackMap.put(contact, listener);
				// Enqueueing runs on the application pool; the contains check keeps a contact from
				// being queued twice while it is waiting.
				SimbaApplication.simbaThreadpool.execute(new Runnable()
				{
					@Override
					public void run() {
						if(!mChatContactList.contains(contact))
							mChatContactList.offer(contact);
						startThread();
					}
				});
			}
    		}
    	}
		return s;
	}

    /**
     * The flag is set before the task is submitted, so repeated calls made while the flag stays
     * true submit nothing.
     */
    public void startThread(){
        if (executorRunning)
            return;
        executorRunning = true;
        executorService.execute(new GetLastMsgTask());
    }
    
	private volatile boolean mTaskTerminated = false;
	/**
	 * The loop stops at its next check of mTaskTerminated; the interrupts wake a worker that is
	 * blocked in take or wait.
	 */
	public void cancel() {
		mTaskTerminated = true;
		if (getLastMsgTask != null)
			getLastMsgTask.interrupt();
		Thread worker = workerThread;
		if (worker != null)
			worker.interrupt();
	}
	
    /**
     * Although this extends Thread, it is submitted to the executor as a Runnable, so run executes
     * on a pool thread; TIMEOUT is used only as a priority, and 1 equals Thread.MIN_PRIORITY.
     */
    class GetLastMsgTask extends Thread{
    	private static final int TIMEOUT = 1;
    	/**
    	 * Kept as a field because the finally block needs the contact taken in the same iteration.
    	 */
    	ChatContactBean contact = null;
		long startTime = 0l;
    	public GetLastMsgTask(){
       	 setPriority(TIMEOUT);
       }
		@Override
		public void run() {
			workerThread = Thread.currentThread();
			Thread.currentThread().setPriority(TIMEOUT);
			String s = null;
			while (!mTaskTerminated) {
				try {
					// The flag is checked again under the lock so that a resume in between does
					// not leave the worker waiting.
					if(paused.get())
					{
						synchronized (pauseLock) {
		                	if (paused.get()) {
		                		try {
		                			pauseLock.wait();
								} catch (InterruptedException e) {
									e.printStackTrace();
									Thread.currentThread().interrupt();
								}
								
							}
		                }
					}
					// Blocks until a contact is queued.
					contact = mChatContactList.take();
					if(contact == null)
					{
						executorRunning = false;
						continue;
					}
					startTime = System.currentTimeMillis();
					s = null;
					
					boolean cache = false;
					synchronized (mCache) {
					if(mCache.containsKey(contact))
					{
						s = mCache.get(contact);
					}
					}
					if(!cache)
					{
						MessageBean msg = null;
						// Type 5 loads the newest verification record, converts it to a SysMsgBean
						// and packs its content; every other type loads the last message for the
						// session id and type and copies its msgid onto the contact.
						switch (contact.type) {
						case 5:
							msg = VerifyInfoMapper.verifyInfo2SysMsgBean(DaoFactory.getInstance().getVerifyMsgDao().searchLastMsg());
							SysMsgLastPackUtils.packMsgContent((SysMsgBean)msg);
							break;
						default:
							msg = MessageItemMapper.transformMessageItem(DaoFactory.getInstance().getMessageItemDao().searchLastSingleMsg(contact.getSessionId(), contact.type));
							if(msg != null){
								contact.msgid = ((SimbaChatMessage)msg).msgid;
							}
							break;
						}
						
                        if(msg != null)
                        {
                            s = msg.getContent();
                            contact.content = s;
                            contact.time = msg.getSenderTime();
                            // Only contacts carrying a msgid are written back through
                            // ChatContactData.
                            if(contact.msgid != null){
                            	ChatContactData.getInstance().updateContact(contact);
                            }
                        }
						
						
					}

				} catch (InterruptedException e) {
					e.printStackTrace();
				}catch(RuntimeException ex){
					ex.printStackTrace();
				}finally{
					put(contact,s);
					Message m = handler.obtainMessage(0);
					m.obj=contact;
					handler.sendMessage(m);
				}
			}
		}
    	
    }
    /**
     * Also writes the content onto the contact, because the handler refreshes listeners with
     * contact.content; a null contact is ignored.
     */
    public void putCache(ChatContactBean contact,String content){
		if(contact != null)
		{
			synchronized (mCache) {
				mCache.put(contact, content);
			}
			contact.content = content;
        	
		}
	}
    
    /**
     * Converts the message to display text with MessageManager.getLastMsgContent and then caches
     * it as plain text.
     */
    public void putCache(ChatContactBean contact, SimbaChatMessage message){
    	if(contact != null){
    		String content = MessageManager.getLastMsgContent(message);
    		putCache(contact, content);
    	}
    }
    
    public void put(ChatContactBean contact,String content)
    {
    	synchronized (mCache) {
    		mCache.put(contact, content);
    	}
    }
    
    /**
     * Empties the cache, the pending queue and the listeners; only the cache is locked here.
     */
    public static void clear(){
    	if(instance != null){
    		synchronized (instance.mCache) {
    			instance.mCache.clear();
    		}
    		instance.mChatContactList.clear();
    		instance.mCallbackMap.clear();
    	}
    }
	
	/**
	 * Removes one entry so that the next getLastMsg for this contact queues a reload.
	 */
	public void clear(ChatContactBean chatContact)
	{
		synchronized (mCache) {
		if(mCache.containsKey(chatContact))
		{
			mCache.remove(chatContact);
		}
		}
	}
	
	/**
	 * Builds a probe contact with type 2; whether it matches depends on ChatContactBean equality.
	 */
	public void clearByGid(long gid){
		ChatContactBean contactBean = new ChatContactBean();
		contactBean.sessionId = gid;
		contactBean.type = 2;
		clear(contactBean);
	}
	
	/**
	 * Same as clearByGid, but with type 1 and the user id as the session id.
	 */
	public void clearByUserid(int userid){
		ChatContactBean contactBean = new ChatContactBean();
		contactBean.sessionId = userid;
		contactBean.type = 1;
		clear(contactBean);
	}
	
	/**
	 * Runs on the main looper. The listener stays in mCallbackMap after it is called, and any
	 * exception or error is printed and swallowed.
	 */
	Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
        		try {
        			if(msg.obj!=null)
            		{
            			ChatContactBean contact=(ChatContactBean)msg.obj;
                		if( mCallbackMap.containsKey(contact))
                		{
                			LoadLastMsgListenerInterface loadLastMsgListenerInterface=mCallbackMap.get(contact);
                			if(loadLastMsgListenerInterface!=null)
                    		{
            
                    			loadLastMsgListenerInterface.refresh(contact,contact.content);
            
                    		}
                		}
                		
            		}
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}
        		
        }
    };
    
	
	/**
	 * 更新列表，用于获取lastmsg
	 *
	 */
	public interface LoadLastMsgListenerInterface{
		/**
		 * Called on the main thread with the contact's content after the worker finishes loading
		 * it.
		 */
		public void refresh(ChatContactBean contact,String lastMsg);	
	}

}
