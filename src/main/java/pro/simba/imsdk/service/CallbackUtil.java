/*
 * Sends results and notifications from this service to every registered remote IAotImSdkCallBack,
 * and tracks which call each request id belongs to. One lazily created instance holds a
 * RemoteCallbackList of clients and a map from request id to CallMethodLog. put records a call;
 * printErrorLog and both remove overloads take the entry out and log it; getMethodName only reads
 * it. Every broadcast method locks on CallbackUtil.class, so broadcasts never interleave, and
 * pairs beginBroadcast with finishBroadcast. Strings longer than STEPSIZE are split into chunks,
 * and a DownloadEnterFileResult is serialized and passed through shared memory.
 */
package pro.simba.imsdk.service;

import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.apkfuns.logutils.LogUtils;

import hugo.weaving.DebugLog;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import pro.simba.imsdk.IAotImSdkCallBack;
import pro.simba.imsdk.handler.result.DownloadEnterFileResult;
import pro.simba.imsdk.util.ByteArrayUtils;
import pro.simba.imsdk.util.MemoryFileHelper;

public class CallbackUtil{
    private static CallbackUtil instance;
    /**
     * RemoteCallbackList drops a client's callback when that client's process dies, so the
     * broadcast count can shrink between calls.
     */
    private RemoteCallbackList<IAotImSdkCallBack> callbackList = new RemoteCallbackList<>();
    /**
     * Concurrent map because entries are added and removed from different threads, keyed by the
     * int request id.
     */
    private ConcurrentMap<Integer, CallMethodLog> methodCache = new ConcurrentHashMap<>();
    private CallbackUtil(){}
    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized CallbackUtil getInstance(){
        if(instance==null){
            instance = new CallbackUtil();
        }
        return instance;
    }
    public void register(IAotImSdkCallBack callBack){
        callbackList.register(callBack);
    }

    /**
     * Chunk size in characters, not bytes, because substring splits on char indices.
     */
    public static final int STEPSIZE = 150000;

    @DebugLog
    public void callback(int reqId, String value){
        synchronized (CallbackUtil.class) {
            try {
                int len = callbackList.beginBroadcast();
                for (int i = 0; i < len; i++) {
                    try {
                        // Only strictly longer strings are split; a string of exactly 150000
                        // characters goes out whole through callback.
                        if(value.length() > STEPSIZE){
                            // Large results are sent to the client in chunks of STEPSIZE characters
                            int length = value.length();
                            // Number of chunks, rounded up: for a length of 320000 this is 2 + 1 =
                            // 3.
                            int count = length / STEPSIZE + (length % STEPSIZE > 0 ? 1 : 0);
                            int start = 0;
                            for (int index = 0; index < count; index++) {
                                // end is the smaller of the next boundary and the length, so for
                                // 320000 the chunks are [0,150000), [150000,300000) and
                                // [300000,320000).
                                int end = (index + 1) * STEPSIZE < length ? (index + 1) * STEPSIZE : length;
                                String context = value.substring(start,end);
                                // Each chunk carries its index, the chunk count and the full
                                // length, so the receiver can place it and tell when the string is
                                // complete.
                                callbackList.getBroadcastItem(i).callbackSubpackage(reqId,index,count,length,context);
                                start = end;
                            }
                        }else{
                            callbackList.getBroadcastItem(i).callback(reqId,value);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            } finally {
                // finishBroadcast has to follow every beginBroadcast, or the next beginBroadcast
                // on this list fails.
                callbackList.finishBroadcast();
            }
        }
    }


    @DebugLog
    public void callback(int reqId, DownloadEnterFileResult value){
        synchronized (CallbackUtil.class) {
            try {
                int len = callbackList.beginBroadcast();
                for (int i = 0; i < len; i++) {
                    try {
                        byte[] arrays = ByteArrayUtils.objectToBytes(value);
                        MemoryFile memoryFile = MemoryFileHelper.createMemoryFile(Thread.currentThread().getName(), arrays.length);
                        try {
                            memoryFile.writeBytes(arrays, 0, 0, arrays.length);
                            ParcelFileDescriptor parcelFileDescriptor = MemoryFileHelper.getParcelFileDescriptor(memoryFile);
                            try {
                                callbackList.getBroadcastItem(i).callbackParcelFileDescriptor(reqId, parcelFileDescriptor, arrays.length);
                            } finally {
                                // The local descriptor and then the memory file are closed after
                                // each client, so each client's buffers are released before the
                                // next one is created.
                                if (parcelFileDescriptor != null) {
                                    parcelFileDescriptor.close();
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            memoryFile.close();
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            } finally {
                callbackList.finishBroadcast();
            }
        }
    }

    /**
     * Sends the method name along with the request id and value through callback2, with no
     * chunking.
     */
    public void callback(String method, int reqId, String value){
        synchronized (CallbackUtil.class) {
            int len = callbackList.beginBroadcast();
            try {
                for (int i = 0; i < len; i++) {
                    try {
                        callbackList.getBroadcastItem(i).callback2(method,reqId, value);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            } finally {
                callbackList.finishBroadcast();
            }
        }
    }

    public void nofity(String methodStr, String json){
        synchronized (CallbackUtil.class){
            int len = callbackList.beginBroadcast();
            // Every Throwable from one client is caught inside the loop, so the loop always ends
            // and finishBroadcast is reached.
            for(int i = 0; i < len; i++){
                try {
                    callbackList.getBroadcastItem(i).nofity(methodStr, json);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }catch (Error error){
                    error.printStackTrace();
                }
            }
            callbackList.finishBroadcast();
        }
    }

    /**
     * Takes the entry for reqId out of the map and logs it as a warning with the value appended;
     * nothing is logged for a null value, and an unknown id does nothing.
     */
    public void printErrorLog(int reqId, String value){
        if(methodCache.containsKey(reqId)){
            CallMethodLog callMethodLog = methodCache.get(reqId);
            methodCache.remove(reqId);
            if(callMethodLog != null){
                if(value != null)
                    LogUtils.w(reqId + "\n" + callMethodLog.toString() + "\n" + value);
            }
        }
    }

    /**
     * Takes the entry out of the map and logs only the recorded call, not the value; nothing is
     * logged when value is null, but the entry is still removed.
     */
    public void remove(int reqId, String value){
        if(methodCache.containsKey(reqId)){
            CallMethodLog callMethodLog = methodCache.get(reqId);
            methodCache.remove(reqId);
            if(callMethodLog != null){
                if(value != null)
                    LogUtils.i(reqId + "\n" + callMethodLog.toString());
            }
        }
    }

    /**
     * Takes the entry out of the map and always logs the recorded call when one existed.
     */
    public void remove(int reqId){
        if(methodCache.containsKey(reqId)){
            CallMethodLog callMethodLog = methodCache.get(reqId);
            methodCache.remove(reqId);
            if(callMethodLog != null){
                LogUtils.i(reqId + "\n" + callMethodLog.toString());
            }
        }
    }

    /**
     * A second put with the same reqId replaces the earlier record.
     */
    public void put(int reqId, CallMethodLog caller){
        methodCache.put(reqId, caller);
    }

    /**
     * Returns an empty string for a request id that was never recorded or has already been
     * removed.
     */
    public String getMethodName(int reqId){
        if(methodCache.containsKey(reqId)){
            return methodCache.get(reqId).methodName;
        }else{
            return "";
        }
    }

    /**
     * Record of one outgoing call, its service, method and parameter text, used only for logging
     * and name lookup.
     */
    public static class CallMethodLog{
        String servcieName;
        String methodName;
        String param;

        public CallMethodLog(String servcieName, String methodName, String param){
            this.servcieName = servcieName;
            this.methodName = methodName;
            this.param = param;
        }
        public String toString(){
            return String.format("servcieName=%s,methodName=%s,param=%s",this.servcieName,this.methodName,this.param);
        }
    }

}
