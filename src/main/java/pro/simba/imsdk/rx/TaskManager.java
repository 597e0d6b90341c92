/*
 * Process-wide registry that links request ids to the place their responses should go.
 * Asynchronous callers register a PublishSubject and target class, and onRequestResult emits the
 * parsed or ready-made result, completes the subject and drops the entry. Blocking callers
 * register an AotRequestTask in mCache, and responses that arrive early can be parked with
 * putResult in mResultCache. Ids added with addReqidHandler are reported by isFinishProcessing,
 * which waitNetWorkProcess checks so that it can give up.
 */
package pro.simba.imsdk.rx;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.json.JSONException;

import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.model.AotRequestTask;

import rx.subjects.PublishSubject;

public class TaskManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile TaskManager singleton;
    Set<Integer> reqids = new HashSet<>();
    /**
     * Subject entries written by put(int, PublishSubjectKey) and removed only after a successful
     * onRequestResult.
     */
    private Map<Integer, PublishSubjectKey> subjectMap = new ConcurrentHashMap();
    private ConcurrentMap<Integer, AotRequestTask> mCache = new ConcurrentHashMap<>();
    /**
     * Responses held until waitNetWorkProcess takes them with getAndRemoveResult.
     */
    private ConcurrentMap<Integer, String> mResultCache = new ConcurrentHashMap<>();

    private TaskManager() {
    }

    /**
     * Pairs a subject with the class its JSON response is parsed into.
     */
    public static class PublishSubjectKey {
        PublishSubject subject;
        Class cls;

        public PublishSubjectKey(PublishSubject subject, Class cls) {
            this.subject = subject;
            this.cls = cls;
        }
    }

    public void addReqidHandler(int reqid) {
        reqids.add(reqid);
    }

    public boolean isFinishProcessing(int reqid) {
        return reqids.contains(reqid);
    }

    public void put(int reqid, PublishSubjectKey synObject) {
        subjectMap.put(reqid, synObject);
    }

    /**
     * Locks only while the instance is still null. The second check stops two racing threads from
     * each creating one.
     */
    public static TaskManager getInstance() {
        if (singleton == null) {
            synchronized (TaskManager.class) {
                if (singleton == null) {
                    singleton = new TaskManager();
                }
            }
        }
        return singleton;
    }

    public void put(int reqid, AotRequestTask synObject) {
        mCache.put(reqid, synObject);
    }

    public void putResult(int reqid, String result) {
        mResultCache.put(reqid, result);
    }

    /**
     * Returns null when nothing is parked, and otherwise hands the parked string to exactly one
     * caller.
     */
    public String getAndRemoveResult(int reqid) {
        String result = null;
        if (mResultCache.containsKey(reqid)) {
            result = mResultCache.get(reqid);
            mResultCache.remove(reqid);
        }
        return result;
    }

    public AotRequestTask get(int reqid) {
        // Returns null for an unknown id.
        return mCache.containsKey(reqid) ? mCache.get(reqid) : null;
    }

    /**
     * Used by waitNetWorkProcess after waking, so a task is read and removed in one call.
     */
    public AotRequestTask getAndRemove(int reqid) {
        AotRequestTask result = null;
        if (mCache.containsKey(reqid)) {
            result = mCache.get(reqid);
            mCache.remove(reqid);
        }
        return result;
    }

    public void remove(int reqid) {
        if (mCache.containsKey(reqid)) {
            mCache.remove(reqid);
        }
    }

    /**
     * false means no subject is registered for reqid. Otherwise the JSON is parsed with a fresh
     * Gson into the registered class, emitted, and the subject completed. The entry is then
     * removed from subjectMap, so a repeat result returns false.
     */
    public boolean onRequestResult(int reqid, String json) {
        /**
         * 调用发送方法后，当拿到消息结果时要释放subject
         */
        if (subjectMap.containsKey(reqid)) {
            PublishSubjectKey publishSubjectKey = subjectMap.get(reqid);
            try {
                Object o = new Gson().fromJson(json, publishSubjectKey.cls);
                publishSubjectKey.subject.onNext(o);
            } catch (Exception e) {
                e.printStackTrace();
                org.json.JSONObject resultObj = null;
                // Fallback: remove the "result" key and parse what remains; if the text is not a
                // JSON object, the raw json is parsed again.
                try {
                    resultObj = new org.json.JSONObject(json);
                    if (resultObj.has("result")) {
                        resultObj.remove("result");
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                Object o = new Gson().fromJson(resultObj != null ? resultObj.toString() : json, publishSubjectKey.cls);
                publishSubjectKey.subject.onNext(o);
            } catch (Error e) {
                LogUtils.e(String.format(" reqid=%s, result=%s", reqid, json));
                e.printStackTrace();
                return false;
            }

            // Completion follows the single emission, so subscribers get one value and then the
            // end of the stream.
            publishSubjectKey.subject.onCompleted();
            subjectMap.remove(reqid);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The result is already built, so it is emitted as is. If onNext throws, false is returned and
     * the entry stays registered.
     */
    public boolean onRequestResult(int reqid, BaseResult result) {
        if (subjectMap.containsKey(reqid)) {
            PublishSubjectKey publishSubjectKey = subjectMap.get(reqid);
            try {
                publishSubjectKey.subject.onNext(result);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } catch (Error e) {
                e.printStackTrace();
                return false;
            }
            publishSubjectKey.subject.onCompleted();
            subjectMap.remove(reqid);
            return true;
        } else {
            return false;
        }
    }
}
