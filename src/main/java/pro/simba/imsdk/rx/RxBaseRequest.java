/*
 * Base class for request wrappers that supplies fixed thread pools, RxJava transformers that route
 * subscription and observation onto them, and a blocking way to turn a request id into a typed
 * result. A request id from a remote call is registered with TaskManager either as a
 * PublishSubject with a target class (put), for delivery by TaskManager.onRequestResult, or as an
 * AotRequestTask on which waitNetWorkProcess blocks for up to waitTime milliseconds. A result
 * already parked in TaskManager is parsed at once. Otherwise the caller waits on the task's
 * monitor, then takes the task back out of TaskManager and parses its result field. One static
 * Gson is shared by all instances and is built lazily.
 */
package pro.simba.imsdk.rx;

import android.support.annotation.NonNull;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

import pro.simba.imsdk.model.AotRequestTask;
import pro.simba.imsdk.rx.exception.EmptyResultException;
import pro.simba.imsdk.util.gson.GsonUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * 基类
 */
public class RxBaseRequest<T> {

    /**
     * 主要是发起请求可以使用的线程
     */
    public static ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(3, 30, 3L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new JobThreadFactory());
    /**
     * 异步接收结果post Subject
     */
    public static ThreadPoolExecutor receiveThreadPoolExecutor = new ThreadPoolExecutor(3, 10, 3L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new JobThreadFactory());
    /**
     * 处理消息的线程池，只有这个线程池在处理消息
     */
    static ThreadPoolExecutor messageServiceThreadPoolExecutor = new ThreadPoolExecutor(3, 10, 3l, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new JobThreadFactory());
    /**
     * With an unbounded queue the pool never grows past its core size, so this one thread runs
     * send tasks one at a time in submission order.
     */
    static ThreadPoolExecutor sendMessageThreadPoolExecutor = new ThreadPoolExecutor(1, 5, 3l, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new JobThreadFactory());
    /**
     * Also stays at its single core thread because the queue is unbounded.
     */
    public static ThreadPoolExecutor downLoadThreadPoolExecutor = new ThreadPoolExecutor(1, 30, 1l, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new JobThreadFactory());
    /**
     * Single-thread pool, so login work submitted through applyLoginSchedulers is serialized.
     */
    protected static ThreadPoolExecutor loginPoolExecutor = new ThreadPoolExecutor(1, 1, 1l, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new JobThreadFactory());

    /**
     * Milliseconds that waitNetWorkProcess blocks on a task (90 000 = 90 s); setWaitTime can
     * change it.
     */
    private int waitTime = 1000  * 90;
    /**
     * Shared by all instances and created by the first constructor or toJsonString call that finds
     * it null.
     */
    static Gson gson;

    public RxBaseRequest() {
        if (gson == null) gson = GsonUtil.buildGson();
    }

    public static Executor getThreadPool() {
        return threadPoolExecutor;
    }

    /**
     * Null results become EmptyResultException errors, and exceptions thrown by func become
     * onError (see RxUtils.fromCallable).
     */
    protected <R> Observable<R> wrap(Callable<R> func) {
        return RxUtils.fromCallable(func);
    }

    /**
     * Registers the subject and class so that TaskManager.onRequestResult can parse the JSON
     * response into cls and emit it. The entry is stored even for a negative reqid, whose subject
     * is failed at once with EmptyResultException.
     */
    public void put(int reqid, PublishSubject subject, Class cls) {
        TaskManager.getInstance().put(reqid, new TaskManager.PublishSubjectKey(subject, cls));
        if (reqid < 0) {
            subject.onError(new EmptyResultException(reqid));
            subject.onCompleted();
        }
    }

    public String toJsonString(Object obj) {
        // A null object maps to an empty string, not to the JSON text "null".
        if (obj == null) return "";
        if (gson == null) gson = GsonUtil.buildGson();
        return gson.toJson(obj);
    }


    /**
     * Waits with no lock to release afterwards.
     */
    protected T waitNetWorkProcess(int reqid, Class<T> cls) {
        return waitNetWorkProcess(reqid, cls, null);
    }

    /**
     * 等待网络响应回来
     *
     * @param reqid        请求id
     * @param cls          结果类型
     * @param reentrantLock 锁对象
     * @return 结果
     */
    protected T waitNetWorkProcess(int reqid, Class<T> cls, ReentrantLock reentrantLock) {
        // The finally block releases the caller's lock on every exit, so the calling thread must
        // already hold it.
        try {
            // An id already in TaskManager's reqids set returns null without registering or
            // waiting.
            if (TaskManager.getInstance().isFinishProcessing(reqid)) return null;
            if (reqid < 0) return null;
            try {
                AotRequestTask imRequestTask = new AotRequestTask(reqid, reentrantLock);
//              获取结果
                String result = TaskManager.getInstance().getAndRemoveResult(reqid);
                if (result != null) {
                    try {
                        // Parsing of the parked result is serialized on the shared Gson instance.
                        synchronized (gson) {
                            return gson.fromJson(result, cls);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Fallback: drop the "result" key and parse the rest, e.g.
                        // {"code":0,"result":"x"} with a cls that cannot map "x" is reparsed as
                        // {"code":0}.
                        JSONObject resultObj = null;
                        try {
                            resultObj = new JSONObject(result);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        // Text that is not a JSON object gives null.
                        if (resultObj == null) return null;
                        if (resultObj.has("result")) {
                            resultObj.remove("result");
                        }
                        return gson.fromJson(resultObj.toString(), cls);
                    }
                }
                // The task must be in TaskManager before waiting so that whatever handles the
                // response can find it by reqid and notify it.
                TaskManager.getInstance().put(imRequestTask.reqid, imRequestTask);
//              锁住 结果
                synchronized (imRequestTask) {
                    try {
                        // Bounded wait. After a timeout or an interrupt, the code still goes on to
                        // read whatever result the task holds.
                        imRequestTask.wait(waitTime);
                        // If the id was marked finished during the wait, no result is returned.
                        if (TaskManager.getInstance().isFinishProcessing(reqid)) return null;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // The entry is removed here, so each registered task is consumed by at most one
                // read.
                imRequestTask = TaskManager.getInstance().getAndRemove(reqid);

                // Both a missing task and a task with no result give null; only the log line
                // differs.
                if (imRequestTask == null || imRequestTask.result == null) {
                    if (imRequestTask != null) {
                        LogUtils.v("call reqid:" + reqid + " imRequestTask result is null");
                        return null;
                    } else {
                        LogUtils.v("call reqid:" + reqid + " imRequestTask is null");
                        return null;
                    }
                }


                try {
                    return gson.fromJson(imRequestTask.result, cls);
                } catch (Exception e) {
                    e.printStackTrace();
                    org.json.JSONObject resultObj = null;
                    try {
                        resultObj = new org.json.JSONObject(imRequestTask.result);
                        if (resultObj.has("result")) {
                            resultObj.remove("result");
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    // Same "result"-stripping fallback; if the text is not a JSON object, the raw
                    // text is parsed again.
                    return gson.fromJson(resultObj != null ? resultObj.toString() : imRequestTask.result, cls);
                } catch (Error e) {
                    e.printStackTrace();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        } finally {
            // isLocked is true while any thread holds the lock, but unlock succeeds only for the
            // owning thread.
            if (reentrantLock != null && reentrantLock.isLocked()) {
                reentrantLock.unlock();
            }

        }

    }

    /**
     * Value in milliseconds, used by later waitNetWorkProcess calls on this instance.
     */
    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }


    /**
     * 统一线程处理
     */
    public <T> Observable.Transformer<T, T> applySchedulers() {
        // Work runs on the request pool and results arrive on the Android main thread.
        return observable -> observable.subscribeOn(Schedulers.from(threadPoolExecutor)).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 接收到消息后回调所需的 线程
     */
    public <T> Observable.Transformer<T, T> applySchedulersMessage() {
        // Work runs on the message pool and results arrive on the main thread.
        return observable -> observable.subscribeOn(Schedulers.from(messageServiceThreadPoolExecutor)).observeOn(AndroidSchedulers.mainThread());
    }

    public <T> Observable.Transformer<T, T> applySchedulersSendMessage() {
        return observable -> observable.subscribeOn(Schedulers.from(sendMessageThreadPoolExecutor)).observeOn(AndroidSchedulers.mainThread());
    }

    public <T> Observable.Transformer<T, T> applySchedulersEnter() {
        // Neither step uses the main thread: work runs on the download pool and results arrive on
        // the message pool.
        return observable -> observable.subscribeOn(Schedulers.from(downLoadThreadPoolExecutor)).observeOn(Schedulers.from(messageServiceThreadPoolExecutor));
    }

    public <T> Observable.Transformer<T, T> applySchedulersMessageIo() {
        return observable -> observable.subscribeOn(Schedulers.from(messageServiceThreadPoolExecutor)).observeOn(Schedulers.from(messageServiceThreadPoolExecutor));
    }

    public <T> Observable.Transformer<T, T> applySchedulersIo() {
        // Work runs on the request pool and results arrive on the receive pool, off the main
        // thread.
        return observable -> observable.subscribeOn(Schedulers.from(threadPoolExecutor)).observeOn(Schedulers.from(receiveThreadPoolExecutor));
    }

    public <T> Observable.Transformer<T, T> applyLoginSchedulers() {
        return observable -> observable.subscribeOn(Schedulers.from(loginPoolExecutor)).observeOn(Schedulers.from(loginPoolExecutor));
    }

    public String getLockParam() {
        return "";
    }

    /**
     * Each pool gets its own factory, so thread names such as android_imsdk0 repeat across pools.
     */
    private static class JobThreadFactory implements ThreadFactory {

        private int counter = 0;

        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, "android_imsdk" + counter++);
        }
    }
}
