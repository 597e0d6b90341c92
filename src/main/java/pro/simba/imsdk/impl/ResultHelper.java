/*
 * Turns SDK result objects into JSON and passes them on through CallbackUtil, logging along the
 * way. Each thread gets its own Gson and its own writer. These are cached per thread id in two
 * concurrent maps behind soft references, so the garbage collector may drop them under memory
 * pressure, and they are rebuilt on the next call. Results tied to a request id are split on the
 * result code: 200 is logged at info and passed to remove, and any other code goes to
 * printErrorLog. In both cases callback then runs with the same JSON. Results with no request id
 * go to nofity instead.
 */
package pro.simba.imsdk.impl;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;

import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.service.CallbackUtil;
import pro.simba.imsdk.util.StringWriter;
import pro.simba.imsdk.util.gson.GsonUtil;

public class ResultHelper {
    /**
     * Keyed by Thread.getId(). Only the thread whose id is the key writes its entry, so the
     * containsKey, get, put sequence below does not race with other threads on the same key.
     */
    private static ConcurrentHashMap<Long, SoftReference<Gson>> map = new ConcurrentHashMap<>();
    private static ConcurrentHashMap<Long, SoftReference<StringWriter>> writerMap = new ConcurrentHashMap<>();

    public ResultHelper() {
    }

    /**
     * Example: the first call on a thread finds no key and builds a Gson. Later calls return that
     * same instance while its soft reference holds. Once the collector clears it, a fresh Gson is
     * built and replaces the entry.
     */
    public static Gson getGson() {
        Long threadId = Thread.currentThread().getId();
        // 每个线程持有各自的gson实例
            Gson gson;
            if(map.containsKey(threadId)){
                SoftReference<Gson> softgson = map.get(threadId);
                if(softgson == null || softgson.get() == null){
                    gson = GsonUtil.buildGson();
                    map.put(threadId, new SoftReference(gson));
                } else {
                    gson = softgson.get();
                    if(gson == null){
                        gson = GsonUtil.buildGson();
                        map.put(threadId, new SoftReference(gson));
                    }
                }
            } else {
                gson = GsonUtil.buildGson();
                map.put(threadId, new SoftReference(gson));
            }
            return gson;
    }

    /**
     * Same caching scheme as getGson, except that flush is called on a reused writer before it is
     * returned.
     */
    private static StringWriter geStringWriter(){
        Long threadId = Thread.currentThread().getId();
            StringWriter writer ;
            if(writerMap.containsKey(threadId)){
                SoftReference<StringWriter> softWriter = writerMap.get(threadId);
                if(softWriter == null || softWriter.get() == null){
                    writer = new StringWriter();
                    writerMap.put(threadId, new SoftReference<>(writer));
                } else {
                    writer = softWriter.get();
                    if(writer == null){
                        writer = new StringWriter();
                        writerMap.put(threadId, new SoftReference<>(writer));
                    } else {
                        writer.flush();
                    }
                }
            } else {
                writer = new StringWriter();
                writerMap.put(threadId, new SoftReference<>(writer));
            }
            return writer;
    }

    public static void onNofity(int reqid, BaseResult result) {
        if (result != null) {
            try {
                StringWriter writer = geStringWriter();
                // Gson writes the fields of the result's runtime class, so fields of a subclass
                // passed in as BaseResult are included.
                getGson().toJson(result, writer);
                String jsonResult = writer.toString();
                writer.flush();
                if (result.getResultCode() != 200) {
                    CallbackUtil.getInstance().printErrorLog(reqid, jsonResult);
                } else {
                    String format = "reqid=%s,errcode=%s,errmsg=%s,method=%s";
                    LogUtils.i(String.format(format, reqid, result.getResultCode(), result.getResultMessage(), CallbackUtil.getInstance().getMethodName(reqid)));
                    CallbackUtil.getInstance().remove(reqid, jsonResult);
                }
                // Runs on both branches, after remove or printErrorLog, so the callback receives
                // the JSON whatever the result code.
                CallbackUtil.getInstance().callback(reqid, jsonResult);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(result);
            }
        }
    }


    /**
     * Same flow as the overload above, but it serialises to a new String instead of the per-thread
     * writer. It also passes the caller's method name both to the info log and to callback.
     */
    public static void onNofity(String method,int reqid, BaseResult result) {
        if (result != null) {
            try {
                String jsonResult = getGson().toJson(result);
                if (result.getResultCode() != 200) {
                    CallbackUtil.getInstance().printErrorLog(reqid, jsonResult);
                } else {
                    String format = "reqid=%s,errcode=%s,errmsg=%s,method=%s";
                    LogUtils.i(String.format(format, reqid, result.getResultCode(), result.getResultMessage(), method));
                    CallbackUtil.getInstance().remove(reqid, jsonResult);
                }
                CallbackUtil.getInstance().callback(method,reqid, jsonResult);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(result);
            }
        }
    }


    public static void onNofity(String method, Object result) {
        // A null result is only logged as a warning, written as the method name followed by
        // ",null", and nothing is sent on.
        if (result == null) {
            LogUtils.w(method + "," + result);
        } else {
            try {
                String jsonResult = getGson().toJson(result);
                CallbackUtil.getInstance().nofity(method,jsonResult);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (java.lang.Error e1){
                e1.printStackTrace();
            }
        }
    }

}
