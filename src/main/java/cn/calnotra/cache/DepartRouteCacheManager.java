/*
 * Keeps a per-user cache of department-path labels and fills it on a worker thread.
 * setDepartRoutName answers from mCache at once when it can; otherwise it queues the user id in
 * mUseridList, stores the listener in mCallbackMap and starts GetDataTask on the application
 * thread pool if none is running. The task polls ids, reads the user's department relations,
 * builds a label with the recursive getDepartRoute and stores it in mCache. It then posts the
 * label to a main-looper handler, which calls and drops the stored listener. The scroll listener
 * from getPauseOnScrollListener pauses the task while a list scrolls and wakes it when scrolling
 * stops.
 */
package cn.calnotra.cache;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.CompanyBean;
import cn.calnotra.bean.DepartBean;
import cn.calnotra.bean.DepartRelationBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.manager.FriendManager;
import cn.calnotra.util.TextUtil;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import pro.simba.db.person.GroupMemberTableDao;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.utils.mapper.DeptMemberMapper;
import pro.simba.utils.mapper.EnterMapper;

/**
 * 用户所在部门全路径的缓存与异步加载
 */
@SuppressLint("UseSparseArrays")
public class DepartRouteCacheManager
{

    
    
    /** 记录加载线程是否正在运行. */
    public static AtomicBoolean mRunning = new AtomicBoolean(false);

    /** 部门路径加载完成后的回调. */
    public interface DepartRouteListenerInterface
    {
	
        /**
         * 部门路径加载完成后的回调.
         * 
         * @param departName the depart name
         * @param userid the userid
         */
        public void refresh(String departName,long userid);
    }

    private static DepartRouteCacheManager instance = null;

    private static final String TAG = DepartRouteCacheManager.class.getName();

    /** 缓存层级：应用程序缓存. */
    private HashMap<Long, String> mCache = new HashMap<Long, String>();
    /**
     * Route labels keyed by department id; the worker takes a label from here, when present,
     * before building one with getDepartRoute.
     */
    private HashMap<String, String> mDepartRouteCache = new HashMap<String, String>();

    /** 队列最大长度. */
    private final int MAXSIZE = 500;

    /** 待加载的用户id队列. */
    private BlockingQueue<Long> mUseridList = new ArrayBlockingQueue<Long>(
            MAXSIZE, false);

    /** 加载完成后的回调. */
    private HashMap<Long, DepartRouteListenerInterface> mCallbackMap = new HashMap<Long, DepartRouteListenerInterface>();

    /** 根据用户userid,查询部门的id, enterid. */
    private UserInfoBean user = null;
    
    /**
     * Created lazily by getPauseOnScrollListener and then reused, so every list that asks for it
     * gets the same listener instance.
     */
    private AbsListView.OnScrollListener pauseOnScrollListener = null;

    /**
     * The worker checks this before each poll; while it is true, the worker waits on pauseLock
     * until resume() notifies.
     */
    private final AtomicBoolean paused = new AtomicBoolean(false);
    private Object pauseLock = new Object();
    
    
    /**
     * While user is non-null, setDepartRoutName ignores mCache and queues every request. The
     * worker then queries by user.enterId and user.userid instead of the polled id, as long as
     * enterId is not zero.
     */
    public void setUser(UserInfoBean user)
    {
        this.user = user;
    }
    
    public AbsListView.OnScrollListener getPauseOnScrollListener()
    {

        if (pauseOnScrollListener == null)
        {
            // Touch scrolling and flinging pause the worker and the idle state resumes it, so
            // department lookups run only while the list is still.
            pauseOnScrollListener = new AbsListView.OnScrollListener() {

                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    switch (scrollState) {
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                            resume();
                            break;
                        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                            pause();
                            break;
                        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                            pause();
                            break;
                        default:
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
     * Only sets the flag; a worker that has already passed its check finishes the current
     * iteration before it sees the pause.
     */
    public void pause()
    {
        paused.set(true);
    }
    /**
     * The flag is cleared before notifyAll, so a woken worker that re-reads it does not wait
     * again.
     */
    public void resume(){
        paused.set(false);
        synchronized (pauseLock) {
            pauseLock.notifyAll();
        }
    };
    private DepartRouteCacheManager()
    {
    }

    /**
     * 方法描述 <br/>
     * 取得实例对象
     * 
     * @return 返回该类的实例
     */
    public static DepartRouteCacheManager getInstance()
    {
        // Created lazily on the first call and kept for the life of the process.
        if (instance == null)
        {
            instance = new DepartRouteCacheManager();
        }
        return instance;
    }

    /**
     * 方法描述 清除队列和回调 <br/>
     */
    public static void clear()
    {
        // Static, and does nothing before the first getInstance. It drops cached labels, queued
        // ids, pending listeners and department routes, so the listeners of ids that were waiting
        // are not called.
        if (instance != null && instance.mCache != null)
        {
            synchronized (instance.mCache)
            {
                instance.mCache.clear();
            }
            instance.mUseridList.clear();
            instance.mCallbackMap.clear();
            instance.mDepartRouteCache.clear();
        }
    }

    public void setDepartRoutName(long userid, TextView departNameText)
    {

        try
        {
            // Wraps the TextView in SimpleLoadDepartName, which blanks the view and tags it with
            // userid before the lookup starts.
            setDepartRoutName(userid, new SimpleLoadDepartName(departNameText,
                    userid));
        }
        catch (InterruptedException e)
        {

            e.printStackTrace();
        }

    }

    /**
     * 加载用户所在部门的全路径.
     * 
     * @param userid
     *            the userid 用户id
     * @param listener
     *            the listener 加载完成的回调
     * @throws InterruptedException
     *             the interrupted exception
     */
    public void setDepartRoutName(long userid,
            DepartRouteListenerInterface listener) throws InterruptedException
    {
        String cached;
        synchronized (mCache)
        {
            cached = mCache.get(userid);
        }
        // A cached label is delivered synchronously on the calling thread; when user is set, the
        // cache is skipped and the id is queued instead.
        if (user == null && cached != null)
        {
            if (listener != null)
            {
                listener.refresh(cached,userid);
            }

        }
        else if (mUseridList.contains(userid) && user == null )
        {
            // The id is already waiting, so only the listener is replaced; the earlier listener
            // for the same id is not called.
            mCallbackMap.put(userid, listener);
        }
        else
        {
            // When the queue is full at 500 ids, the oldest id is dropped to make room, so the put
            // below does not block; the dropped id's listener stays in mCallbackMap.
            if (mUseridList.size() == MAXSIZE)
            {
                mUseridList.poll();
            }

            // An empty queue is the only case that starts a task, and only when mRunning is false;
            // otherwise the running task is left to pick up ids added below.
            if (mUseridList.size() == 0)
            {
                mUseridList.offer(userid);
                mCallbackMap.put(userid, listener);

                if (!mRunning.get())
                {
                    SimbaApplication.simbaThreadpool.execute(new GetDataTask());
                }
            }
            else
            {
                mUseridList.put(userid);
                mCallbackMap.put(userid, listener);
            }

        }

    }

    /**
     * 加载部门路径的线程.
     */
    class GetDataTask extends Thread
    {

        /** 任务是否结束. */
        private volatile boolean mTaskTerminated = false;

        /**
         * Id taken from the queue in the current iteration.
         */
        private long userid;

        /**
         * Poll timeout, in milliseconds.
         */
        private static final int TIMEOUT = 3;

        List<DepartRelationBean> list = null;

        public void run()
        {

            // The loop runs until the finally block finds the queue empty after an iteration, so
            // one task drains every id queued while it runs.
            Loop: while (!mTaskTerminated)
            {
                try
                {
                    mRunning.set(true);
                    if (paused.get())
                    {
                        synchronized (pauseLock) {
                            // The flag is read again inside the lock, so a resume() that lands
                            // between the two reads does not leave the task waiting.
                            if (paused.get())
                            {
                                try
                                {
                                    pauseLock.wait();
                                }
                                catch (InterruptedException e)
                                {
                                    e.printStackTrace();
                                }
                            
                            }
                        }
                    }
                    
                    
                    userid =  mUseridList.poll(TIMEOUT,
                            TimeUnit.MILLISECONDS);

                    // A zero id carries no user and is skipped.
                    if (userid == 0)
                    {
                        continue Loop;
                    }
                    
                    
                    if(user != null && user.enterId!=0)
                    {
                        
                        list = DeptMemberMapper.deptMember2DepartRelationBean(DaoFactory.getInstance().getDeptMemberDao().searchDeptMembersByUserId(user.enterId,
                                user.userid));
                    }
                    else
                    {
                        list = DeptMemberMapper.deptMember2DepartRelationBean(DaoFactory.getInstance().getDeptMemberDao().searchDeptMembersByUserId(userid));
                    }
                    

                    if (list != null && list.size() > 0)
                    {
                        // The first relation is the default choice for any user.
                        DepartRelationBean dr = list.get(0);

                        // 当前用户优先取默认企业中的部门
                        if (userid == GlobalVarData.getInstance()
                                .getCurrentUserId())
                        {
                            // For the signed-in user, the relation in the default company wins; if
                            // several relations match, the last one in the list is used.
                            for (DepartRelationBean bean : list)
                            {

                                CompanyBean companyBean = GlobalVarData
                                        .getInstance().getDefaultCompany();
                                if (companyBean != null
                                        && companyBean.enterId == bean.enterid)
                                {
                                 
                                    dr = bean;
                                }

                            }

                        }

                        String s = "";

                        
                        if(mDepartRouteCache.containsKey(dr.departId))
                        {
                            s = mDepartRouteCache.get(dr.departId);
                        }
                        else
                        {
                            // The top of the route goes first. For a route "A<<B<<C", the last
                            // segment C is taken and "<<C" is removed, giving "C：A<<B"; a
                            // one-segment route such as "C" is used as it is.
                            String[] departName = getDepartRoute(dr.departId,
                                    dr.enterid).split("<<");
                            s = departName[departName.length - 1];
                            String departRoute = getDepartRoute(dr.departId, dr.enterid);
                            if (!departRoute.equals(s))
                            {
                                departRoute =departRoute.replace("<<"+s, "");
                                s = s+ "："+departRoute;
                            }
                        }
                        
                        synchronized (mCache)
                        {
                            // The label is stored under the polled id, even when the lookup used
                            // user.userid.
                            mCache.put(userid, s);
                        }
                        HandleDataBean dataBean = new HandleDataBean(userid, s);

                        Message m = handler.obtainMessage();
                        m.obj = dataBean;
                        // Delivery goes through the main-looper handler, so listeners run on the
                        // main thread and can update views.
                        handler.sendMessage(m);

                    }
                    else
                    {
                        // With no department relations, the label comes from other links and stays
                        // empty if there are none. Group membership gives one label, and being a
                        // friend overrides it.
                        String memoName = "";
                        long count = PersonDaoManager
                                .getInstance()
                                .getSession()
                                .getGroupMemberTableDao()
                                .queryBuilder()
                                .where(GroupMemberTableDao.Properties.UserMember.eq(userid)).count();

                        if (count > 0)
                        {

                            memoName = "来自：群组";
                        }

                        if (FriendManager.isFriend(userid))
                        {
                            memoName = "来自：我的好友";
                        }
                        
                        synchronized (mCache)
                        {
                            // The empty label is cached as well, so the next request for this id
                            // is answered at once and SimpleLoadDepartName hides its view.
                            mCache.put(userid, memoName);
                        }
                        HandleDataBean dataBean = new HandleDataBean(userid,
                                memoName);

                        Message m = handler.obtainMessage();
                        m.obj = dataBean;
                        handler.sendMessage(m);

                    }

                }
                catch (RuntimeException e)
                {
                    e.printStackTrace();
                }
                catch (InterruptedException e)
                {
                    // An interrupted poll is only logged and the loop moves on; the finally block
                    // still runs first.
                    e.printStackTrace();
                    continue;
                }
                finally
                {

                    // Every iteration ends here, so mRunning is briefly false between iterations.
                    mRunning.set(false);
                    if (mUseridList.size() <= 0)
                    {
                        // Termination is decided only after an iteration, and only when the queue
                        // is empty.
                        mTaskTerminated = true;
                    }
                    
                    if(list!= null)
                    {
                        // The relation list is released after each iteration, so the field holds
                        // nothing between lookups.
                        list.clear();
                        list = null;
                    }
                }
            }
        }

    }

    /**
     * Runs on the main looper. Each stored listener fires at most once because it is removed after
     * the call, and a missing listener is simply skipped.
     */
    Handler handler = new Handler(Looper.getMainLooper())
    {
        public void handleMessage(Message msg)
        {

            HandleDataBean bean = (HandleDataBean) msg.obj;
            long userid = bean.userid;
            String departName = bean.departName;

            DepartRouteListenerInterface callback = mCallbackMap.get(userid);

            if (callback != null)
            {
                callback.refresh(departName, userid);
            }

            mCallbackMap.remove(userid);

        };

    };

    /**
     * Carries one finished lookup from the worker thread to the handler.
     */
    public class HandleDataBean
    {

        long userid;

        String departName;

        public HandleDataBean(long userid, String departName)
        {

            this.userid = userid;
            this.departName = departName;

        }
    }

    /**
     * Binds a label to a TextView that list rows may reuse for other users.
     */
    class SimpleLoadDepartName implements DepartRouteListenerInterface
    {

        private Reference<TextView> mTextViewRef;

        private long mUserid;

        public SimpleLoadDepartName(TextView textView, long userid)
        {
            // Held weakly, so a queued lookup does not keep a discarded view alive.
            mTextViewRef = new WeakReference<TextView>(textView);
            mUserid = userid;
            textView.setText("");
            // The tag records which user the view now shows; a later request for the same view
            // overwrites it.
            textView.setTag(userid);

        }

        public void refresh(String departName,long userid)
        {

            if (mTextViewRef != null)
            {
                TextView mTextView = mTextViewRef.get();

                if (mTextView != null && mTextView.getTag() != null)
                {
                    Long id = (Long) mTextView.getTag();

                    // Unboxes the tag and compares the numbers, so a result for a user the view no
                    // longer shows is dropped.
                    if (id == userid)
                    {
                        // An empty label hides the view instead of showing blank text.
                        if (!TextUtil.isEmpty(departName))
                        {
                            mTextView.setVisibility(View.VISIBLE);
                            mTextView.setText(departName);
                        }
                        else
                        {
                            mTextView.setVisibility(View.GONE);
                        }

                    }

                }

            }

        }
    }

    /**
     * Gets the depart route.
     * 
     * @param departid the departid
     * @param enterid the enterid
     * @return the depart route
     */
    public String getDepartRoute(String departid, long enterid)
    {
        
        // Builds the route from the given department up to its root, joined by "<<". The child
        // name comes first, and each parent is appended by recursion until parentDepartId is null:
        // for department A under root B, the result is "A<<B".
        DepartBean departBean = DepartCacheManager.getInstance()
                .getDepart(departid, enterid);
        // A department that cannot be found, or whose cached id differs, ends the chain with the
        // company name, or with an empty string when the company is unknown too.
        if (departBean != null && departBean.departId != null && departBean.departId.equals(departid))
        {
            if (departBean.parentDepartId == null)
            {
                return departBean.departName;
            }
            else
            {
                return departBean.departName
                        + "<<"
                        + getDepartRoute(departBean.parentDepartId, enterid);
            }
        }
        else
        {

            CompanyBean companyBean = EnterMapper.enterTable2CompanyBean(DaoFactory.getInstance()
                    .getEnterDao().searchByEnterid(enterid));

            if (companyBean != null && companyBean.enterId == enterid)
            {

                return companyBean.name;

            }
            else
            {

                return "";

            }

        }

    }

}
