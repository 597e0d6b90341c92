/*
 * Receives results and events pushed back over the Binder interface IAotImSdkCallBack and routes
 * each one by request id. A plain string result first goes to TaskManager.onRequestResult. If that
 * declines it, the result is set on the waiting AotRequestTask and the task's monitor is notified,
 * or, when no task exists, it is stored with putResult. Chunked strings are joined in the cache
 * map until the last chunk, then take the same path through callback. callback2 also carries an
 * event name and, when no task waits, hands the payload to nofity, which parses the JSON and calls
 * the SDK notify handler; shared-memory results are deserialized into a BaseResult.
 */
package pro.simba.imsdk.service.stub;

import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import pro.simba.AotSDKApplicationLogic;
import pro.simba.imsdk.IAotImSdkCallBack;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.handler.result.DeviceStatusUpdateResult;
import pro.simba.imsdk.handler.result.KickoutResult;
import pro.simba.imsdk.handler.result.LoginResult;
import pro.simba.imsdk.handler.result.RecentSessionUpdateResult;
import pro.simba.imsdk.model.AotRequestTask;
import pro.simba.imsdk.rx.TaskManager;
import pro.simba.imsdk.types.MessageItem;
import pro.simba.imsdk.types.NetworkStatus;
import pro.simba.imsdk.types.UserStatus;
import pro.simba.imsdk.util.ByteArrayUtils;
import pro.simba.imsdk.util.MemoryFileHelper;

public class AotImSdkCallBackStubImpl extends IAotImSdkCallBack.Stub {

    /**
     * One Gson instance reused by nofity to turn each JSON payload into its event type.
     */
    Gson gson = new Gson();

    /**
     * Partly received payloads keyed by request id; an entry lives from the first chunk until the
     * chunk with index total - 1 arrives or clear() runs. A concurrent map is used because Binder
     * calls can run on several threads at once.
     */
    Map<Integer, DataPackage> cache = new ConcurrentHashMap();

    /**
     * Only results that TaskManager.onRequestResult does not accept (it returns false) are handled
     * here: they wake a thread waiting on the task, or are stored under the request id when no
     * task exists.
     */
    @Override
    public void callback(int reqid, String result) {
        //存储callback消息
        if (!TaskManager.getInstance().onRequestResult(reqid, result)) {
            AotRequestTask imRequestTask = TaskManager.getInstance().get(reqid);

            if (imRequestTask != null) {
                imRequestTask.result = result;
                try {
                    // Object.notify needs the task's monitor, so the put and the notify run inside
                    // synchronized; a thread waiting on the same monitor resumes only after this
                    // block ends and then finds result already set.
                    synchronized (imRequestTask) {
                        TaskManager.getInstance().put(reqid, imRequestTask);
                        imRequestTask.notify();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                TaskManager.getInstance().putResult(reqid, result);
            }
        }

    }


    //cache<reqid,datapagckage>

    @Override
    public void callbackSubpackage(int reqid, int index, int total, int length, String result) throws RemoteException {
        // Chunks are appended in arrival order and index is only compared with total, so they must
        // arrive in order 0 to total - 1; with total 3, chunks 0 and 1 are buffered and chunk 2
        // triggers delivery of the joined string through callback.
        DataPackage dp;
        if (cache.containsKey(reqid)) {
            dp = cache.get(reqid);
            // ConcurrentHashMap holds no null values, so get returns null here only if the entry
            // was removed, for example by clear, after containsKey saw it; a new package is then
            // started.
            if (dp == null) {
                dp = new DataPackage(index, total, length, result);
            } else {
                dp.append(result);
            }
            cache.put(reqid, dp);
        } else {
            dp = new DataPackage(index, total, length, result);
            cache.put(reqid, dp);
        }
        // With total 1 the first chunk is already the last and is delivered at once.
        if (index == total - 1) {
            //发出去
            cache.remove(reqid);
            callback(reqid, dp.data.toString());
        }

    }

    /**
     * Same hand-off as in callback: sets the result on the task, puts it again under its request
     * id and wakes one thread waiting on its monitor.
     */
    private void onHandler(AotRequestTask imRequestTask, int reqid, String data) {
        imRequestTask.result = data;
        try {
            synchronized (imRequestTask) {
                TaskManager.getInstance().put(reqid, imRequestTask);
                imRequestTask.notify();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override   //call back调用顺序是先通过reqid回调，再通过方法名nofity回调业务logic
    public void callback2(String method, int reqid, String result) {
        // Same first step as callback: a result taken by onRequestResult stops here and no event
        // is dispatched.
        if (!TaskManager.getInstance().onRequestResult(reqid, result)) {

            AotRequestTask imRequestTask = TaskManager.getInstance().get(reqid);

            if (imRequestTask != null) {
                onHandler(imRequestTask, reqid, result);
            } else {
                if (method != null) {
                    switch (method) {
                        case "ONLOGINRESULT": {
                            try {
                                // Looks the request id up again, so a task registered after the
                                // first check still receives the result; in that case it returns
                                // without notifying or storing.
                                imRequestTask = TaskManager.getInstance().get(reqid);
                                if (imRequestTask != null) {
                                    onHandler(imRequestTask, reqid, result);
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The request id is registered with addReqidHandler before the payload
                            // goes to nofity under its event name.
                            TaskManager.getInstance().addReqidHandler(reqid);
                            nofity(method, result);
                            break;
                        }
                        default:
                            TaskManager.getInstance().addReqidHandler(reqid);
                            nofity(method, result);
                            break;
                    }
                }
                // Runs for every name, including a null one that skipped dispatch, so the result
                // is also kept under its request id.
                TaskManager.getInstance().putResult(reqid, result);
            }
        }
    }

    @Override
    public void callbackParcelFileDescriptor(int reqid, ParcelFileDescriptor parcelFileDescriptor, int length) throws RemoteException {
        // length bytes are read from offset 0 of the shared memory region into a new array, and
        // the descriptor and memory file are closed before deserializing. The resulting BaseResult
        // goes only to onRequestResult; its return value is not checked and nothing is stored or
        // notified here.
        MemoryFile file = MemoryFileHelper.openMemoryFile(parcelFileDescriptor, length, 1);
        byte[] writebuffer = new byte[length];
        try {
            file.readBytes(writebuffer, 0, 0, length);
            parcelFileDescriptor.close();
            file.close();

            BaseResult result = (BaseResult) ByteArrayUtils.bytesToObject(writebuffer);
            TaskManager.getInstance().onRequestResult(reqid, result);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Event names are first mapped to a number, then the payload is parsed into the matching type
     * and passed to the SDK notify handler; names outside the eight listed leave type at -1 and
     * nothing happens. synchronized keeps delivery to one event at a time per stub instance.
     */
    @Override
    public synchronized void nofity(String method, String result) {
        if (method == null || result == null) {
            return;
        }
        // Both Exception and Error are caught and printed, so a malformed payload or a failing
        // handler does not propagate out of the callback.
        try {
            int type = -1;
            switch (method) {
                case "ON_RECEIVED_MESSAGE":
                    type = 0;
                    break;
                case "ON_USER_STATUS_UPDATE":
                    type = 1;
                    break;
                case "ON_NETWORK_STATUS_UPDATE":
                    type = 2;
                    break;
                case "ONLOGINRESULT":
                    type = 3;
                    break;
                case "ON_KICKOUT":
                    type = 4;
                    break;
                case "ON_RECENT_SESSION_UPDATE":
                    type = 5;
                    break;
                case "ONSESSIONCLEARALLBADGE":
                    type = 6;
                    break;
                case "ON_DEVICESTATUSUPDATE":
                    type = 7;
                    break;
            }
            switch (type) {
                case 0: {
                    MessageItem item = gson.fromJson(result, MessageItem.class);

                    // For types 0 to 2 the JSON is parsed before the handler check, for types 3 to
                    // 7 only when a handler is set.
                    if (AotSDKApplicationLogic.getInstance().getSdkNotifyHandler() != null) {
                        AotSDKApplicationLogic.getInstance().getSdkNotifyHandler().onReceivedMessage(item);
                    }
                }
                break;
                case 1: {
                    // The anonymous TypeToken subclass keeps the generic type List<UserStatus>, so
                    // Gson builds UserStatus objects rather than generic maps.
                    Type UserStatusetype = new TypeToken<List<UserStatus>>() {
                    }.getType();
                    List<UserStatus> users = gson.fromJson(result, UserStatusetype);

                    if (AotSDKApplicationLogic.getInstance().getSdkNotifyHandler() != null) {
                        AotSDKApplicationLogic.getInstance().getSdkNotifyHandler().onUserStatusUpdate(users);
                    }
                }
                break;
                case 2: {
                    NetworkStatus item = gson.fromJson(result, NetworkStatus.class);
                    if (AotSDKApplicationLogic.getInstance().getSdkNotifyHandler() != null) {
                        AotSDKApplicationLogic.getInstance().getSdkNotifyHandler().onNetworkStatusUpdate(item);
                    }
                }
                break;
                case 3: {
                    if (AotSDKApplicationLogic.getInstance().getSdkNotifyHandler() != null) {
                        LoginResult item = gson.fromJson(result, LoginResult.class);
                        AotSDKApplicationLogic.getInstance().getSdkNotifyHandler().onLoginResult(item);
                    }
                }
                break;
                case 4: {
                    if (AotSDKApplicationLogic.getInstance().getSdkNotifyHandler() != null) {
                        KickoutResult item = gson.fromJson(result, KickoutResult.class);
                        AotSDKApplicationLogic.getInstance().getSdkNotifyHandler().onKickout(item);
                    }
                }
                break;
                case 5: {
                    if (AotSDKApplicationLogic.getInstance().getSdkNotifyHandler() != null) {
                        RecentSessionUpdateResult item = gson.fromJson(result, RecentSessionUpdateResult.class);
                        AotSDKApplicationLogic.getInstance().getSdkNotifyHandler().onRecentSessionUpdate(item);
                    }
                }
                break;
                // This event reads no payload; the handler is called with no arguments.
                case 6: {
                    if (AotSDKApplicationLogic.getInstance().getSdkNotifyHandler() != null) {
                        AotSDKApplicationLogic.getInstance().getSdkNotifyHandler().onSessionClearallbadge();
                    }
                }
                break;
                case 7: {
                    if (AotSDKApplicationLogic.getInstance().getSdkNotifyHandler() != null) {
                        DeviceStatusUpdateResult item = gson.fromJson(result, DeviceStatusUpdateResult.class);
                        AotSDKApplicationLogic.getInstance().getSdkNotifyHandler().onDeviceStatusUpdate(item);
                    }
                }
                break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops every partly assembled payload; later chunks for those request ids start new packages.
     */
    public void clear() {
        if (cache != null) {
            cache.clear();
        }
    }

}
