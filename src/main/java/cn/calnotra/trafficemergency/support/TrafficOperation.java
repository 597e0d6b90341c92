/*
 * Static helpers for the traffic emergency feature. They send meeting invitations through the IM
 * message manager, query the traffic HTTP service for provinces, departments, classifications and
 * video devices, and work out a device's RTMP stream address. Each HTTP query reads the account
 * token at call time, runs on the RxJava io scheduler, handles the reply on the Android main
 * thread, and returns the Subscription so the caller can cancel it. Results reach listeners as
 * TrafficUserEvent objects posted on the default EventBus, where a null payload marks an error or
 * a non-zero code. getAllVideoList fills deviceInfosCache, which filteDeviceBySerial later
 * searches.
 */
package cn.calnotra.trafficemergency.support;

import android.app.Activity;
import android.os.AsyncTask;

import cn.calnotra.data.GlobalVarData;
import cn.calnotra.trafficemergency.service.HttpManager;
import cn.calnotra.trafficemergency.service.model.DeviceInfo;
import cn.calnotra.trafficemergency.service.result.GetClassifyInfosResult;
import cn.calnotra.trafficemergency.service.result.GetDeptResult;
import cn.calnotra.trafficemergency.service.result.GetDeptsResult;
import cn.calnotra.trafficemergency.service.result.GetDevicesResult;
import cn.calnotra.trafficemergency.service.result.GetProvinceResult;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.jalrinix.easyclient.EasyClinApplication;
import org.greenrobot.eventbus.EventBus;

import pro.simba.AotImClient;
import pro.simba.domain.interactor.im.subscriber.SendMettingMessageSubscriber;
import pro.simba.domain.manager.message.MessageManager;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TrafficOperation {

    /**
     * Gets a fresh message id and a microsecond timestamp from the IM client, then sends one
     * meeting message to the given user. The same id and user go to SendMettingMessageSubscriber
     * with a fixed notice text, so the send result can be matched to this invitation.
     */
    public static void inviteUser(int roomid, String roomTitle, long userid, int enterId, int deptId){
        String id = AotImClient.getInstance().makeUniqueMsgId();
        long time = AotImClient.getInstance().getNowTimeMicroseconds();
        MessageManager.sendMeetingMsg(id, roomid, roomTitle, userid, time, 0, enterId, deptId).subscribe(new SendMettingMessageSubscriber(id, userid, "你发起了一个应急会商邀请"));
    }

    /**
     * Sends one separate invitation per entry, each with its own message id. A null or empty array
     * sends nothing, and a user id listed twice is invited twice.
     */
    public static void inviteUsers(int roomid, String roomTitle, long[] users, int enterId, int deptId){
        if(users != null && users.length > 0){
            for(long userid : users){
                inviteUser(roomid, roomTitle, userid, enterId, deptId);
            }
        }
    }


    //-------------------视频接口--------------------------
    // 获取所有的视频信息
    public static List<DeviceInfo> deviceInfosCache = new CopyOnWriteArrayList<DeviceInfo>();


    /**
     * Posts RefreshProvinceEvent with the province list only for a non-null reply with code 0. An
     * error, a null reply or any other code posts the event with null, so listeners hear of
     * failures too and must treat a null list as failure.
     */
    public static Subscription getTrafficProvince(){
        Subscription subscription =  HttpManager.getInstance().trafficApiService
                .getProvince(GlobalVarData.getInstance().getAccount().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetProvinceResult>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        EventBus.getDefault().post(new TrafficUserEvent.RefreshProvinceEvent(null));
                    }

                    @Override
                    public void onNext(GetProvinceResult getProvinceResult) {
                        if (getProvinceResult != null && getProvinceResult.getCode() ==0){
                            EventBus.getDefault().post(new TrafficUserEvent.RefreshProvinceEvent(getProvinceResult.getData()));
                        }else{
                            EventBus.getDefault().post(new TrafficUserEvent.RefreshProvinceEvent(null));
                        }
                    }
                });
        return subscription;
    }


    /**
     * Requests one department by id within an enterprise; an error is printed to the stack trace
     * and no event is posted for this request.
     */
    public static Subscription getTrafficDeptById(int deptId, int enterId){
        Subscription subscription =  HttpManager.getInstance().trafficApiService
                .getDeptById(GlobalVarData.getInstance().getAccount().getToken(), deptId, enterId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetDeptResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(GetDeptResult getDeptResult) {
                        if (getDeptResult != null && getDeptResult.getCode() ==0){
                        }
                    }
                });
        return  subscription;
    }

    /**
     * Requests the department list for an enterprise on the same io-to-main-thread pattern; the
     * returned Subscription is the caller's only handle on it.
     */
    public static Subscription getTrafficDeptList(int enterId){
        Subscription subscription =  HttpManager.getInstance().trafficApiService
                .getDepts(GlobalVarData.getInstance().getAccount().getToken(), enterId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetDeptsResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(GetDeptsResult getDeptsResult) {
                        if (getDeptsResult != null && getDeptsResult.getCode() ==0){
                        }
                    }
                });
        return  subscription;
    }

    /**
     * Requests classification info for a region id; errors are printed and nothing is posted to
     * EventBus.
     */
    public static Subscription getTrafficClassify(int regionId){
        Subscription subscription =  HttpManager.getInstance().trafficApiService
                .getClassify(GlobalVarData.getInstance().getAccount().getToken(), regionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetClassifyInfosResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(GetClassifyInfosResult getClassifyInfosResult) {
                        if (getClassifyInfosResult != null && getClassifyInfosResult.getCode() ==0){
                        }
                    }
                });
        return subscription;
    }

    /**
     * Fetches one page of devices for a single province, passing page and rows through unchanged,
     * and posts RefresDeviceEvent with the list on code 0 or null otherwise. Unlike
     * getAllVideoList it leaves deviceInfosCache untouched, so filteDeviceBySerial cannot find
     * devices loaded here.
     */
    public static Subscription getVideoByProvinceId(int enterId, int departId, int page, int rows, int provinceId){
        Subscription subscription =  HttpManager.getInstance().trafficApiService
                .getDevice(GlobalVarData.getInstance().getAccount().getToken(), enterId, departId, page, rows, provinceId )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetDevicesResult>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        EventBus.getDefault().post(new TrafficUserEvent.RefresDeviceEvent(null));
                    }

                    @Override
                    public void onNext(GetDevicesResult getDevicesResult) {
                        if (getDevicesResult != null && getDevicesResult.getCode() ==0){
                            EventBus.getDefault().post(new TrafficUserEvent.RefresDeviceEvent(getDevicesResult.getData()));
                        }else{
                            EventBus.getDefault().post(new TrafficUserEvent.RefresDeviceEvent(null));
                        }
                    }
                });
        return  subscription;
    }

    public static Subscription getAllVideoList(int enterId, int departId, int page, int rows, int provinceId){
        // Both device queries share the enterprise, department, page and rows: one uses the fixed
        // province value 1100 and the other the caller's provinceId. They are only built here;
        // nothing is requested until the zipped observable is subscribed below.
        Observable<GetDevicesResult> getProVideoObs =  HttpManager.getInstance().trafficApiService
                .getDevice(GlobalVarData.getInstance().getAccount().getToken(), enterId, departId, page, rows, 1100 );

        Observable<GetDevicesResult> getCityVideoObs =  HttpManager.getInstance().trafficApiService
                .getDevice(GlobalVarData.getInstance().getAccount().getToken(), enterId, departId, page, rows, provinceId );

        // zip waits for one reply from each query, then appends the second reply's devices into
        // the first reply's own data list and returns that reply with its code. For example, 3
        // devices and 2 devices give one result of 5, with the first query's devices first. A null
        // second reply or null second data leaves the first reply unchanged, a null first reply
        // returns the second, and an error in either query goes straight to onError.
        Observable<GetDevicesResult> finalObs= Observable.zip(getProVideoObs, getCityVideoObs,
                (proVideoResult, cityVideoResult)->{
                    GetDevicesResult allResult=proVideoResult;
                    if(proVideoResult==null){
                        allResult=cityVideoResult;
                    }else if(cityVideoResult!=null && cityVideoResult.getData()!=null){
                        proVideoResult.getData().addAll(cityVideoResult.getData());
                        allResult=proVideoResult;
                    }
                    return  allResult;
                });
        Subscription subscription = finalObs
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetDevicesResult>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        EventBus.getDefault().post(new TrafficUserEvent.RefresDeviceEvent(null));
                    }

                    @Override
                    public void onNext(GetDevicesResult getDevicesResult) {
                        // The cache is cleared and refilled before the event is posted, so a
                        // listener reacting to the event can already look devices up by serial.
                        // The code checked is the first query's whenever that reply was non-null.
                        if (getDevicesResult != null && getDevicesResult.getCode() ==0){
                            deviceInfosCache.clear();
                            deviceInfosCache.addAll(getDevicesResult.getData());
                            EventBus.getDefault().post(new TrafficUserEvent.RefresDeviceEvent(getDevicesResult.getData()));
                        }else{
                            EventBus.getDefault().post(new TrafficUserEvent.RefresDeviceEvent(null));
                        }
                    }
                });
        return  subscription;
    }


    // ------- 视频方法接口

    // 获取视频的RTMP播放地址
    public static void getDeviceRtmpUrl(String serial, String vedioServerUrl, String channelId, Activity context){
        // Finds a playable RTMP address in two HTTP steps on an AsyncTask background thread and
        // posts it as RtmpUrlEvent. Nothing happens when context is null. Any failure is only
        // printed, so no event follows and listeners get no failure signal.
        if (context != null){
            AsyncTask.execute(() -> {
                // vedioServerUrl is joined to the path as-is, so it must already end with the
                // separator that belongs before startdevicestream.
                String url= vedioServerUrl+String.format("startdevicestream?device=%s&channel=%s&reserve=1",serial,channelId);
                FutureTask<JsonObject> callableTask =  EasyClinApplication.syncGet(url);
                // run() executes the task on this background thread if it has not started yet.
                // get() then returns its JSON result, or throws ExecutionException if the request
                // failed.
                callableTask.run();
                try {
                    JsonObject result= callableTask.get();
                    String svc= result.getAsJsonPrimitive("Service").getAsString();
                    // The Service value is split on ';' and its first three entries are used in
                    // order. For a value shaped like a=host;b=port;c=session, IP becomes host,
                    // PORT becomes port and SessionID keeps the whole c=session entry. Fewer
                    // entries throw ArrayIndexOutOfBoundsException, which the last catch handles.
                    String[] svcArray= svc.split(";");
                    String  IP= svcArray[0];
                    String  PORT= svcArray[1];
                    String SessionID= svcArray[2];
                    // Element 1 of the split is kept, which is the text between the first '=' and
                    // any second one.
                    IP = IP.split("=")[1];
                    PORT = PORT.split("=")[1];
                    // The second request goes to the host and port just extracted and asks for the
                    // same device and channel over RTMP. Its URL field is the address posted to
                    // listeners.
                    String url00 =String.format("http://%s:%s/api/v1/getdevicestream?device=%s&channel=%s&protocol=RTMP&reserve=1",IP, PORT,serial,""+channelId);
                    FutureTask<JsonObject> callableTask00 =  EasyClinApplication.syncGet(url00);
                    callableTask00.run();
                    JsonObject Body=callableTask00.get();
                    Body.getAsJsonPrimitive("Protocol").getAsString();
                    String streamUrl= Body.getAsJsonPrimitive("URL").getAsString();
                    EventBus.getDefault().post(new TrafficUserEvent.RtmpUrlEvent(streamUrl));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (Exception e){
                    e.printStackTrace();
                }
            });
        }

    }


    // 根据序列号过滤视频信息
    public static DeviceInfo filteDeviceBySerial(String serial){
        // Returns the first cached device whose serial equals the argument. It returns null when
        // the cache is empty, nothing matches, or serial is null, because equals(null) is false.
        // Devices with a null serial are skipped.
        DeviceInfo deviceInfo = null;
        if(deviceInfosCache == null || deviceInfosCache.size() ==0 ){
            return deviceInfo;
        }else{
            // Iterating a CopyOnWriteArrayList walks a snapshot, so the main thread replacing the
            // cache during this loop cannot cause ConcurrentModificationException.
            for (DeviceInfo device:deviceInfosCache
                 ) {
                if(device.getSerial() != null && device.getSerial().equals(serial)){
                    deviceInfo = device;
                    return deviceInfo;
                }
            }
        }
        return  deviceInfo;
    }


}
