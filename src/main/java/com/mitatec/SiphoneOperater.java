/*
 * Drives the Phone SIP library and AudioSession: account startup, registration with timed retries,
 * outgoing and incoming calls, ringing, speaker mode and call records; it also receives the
 * library's PhoneEvent callbacks. Most state is read and written through Phone.getInstanceOpt()
 * rather than this object, with one SIPhoneLineState for the current call. _initOnly runs startup
 * then register; phone_event_register_state either marks success or schedules VoipRegistRetry,
 * which calls reRegister. Call events update the line state, rings and timing and broadcast
 * through CallReceiverHandle and IPCdataReceiverHandle; _logOut and _exit tear everything down.
 */
package com.mitatec;

import android.content.res.AssetManager;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.application.SimbaConfiguration;
import cn.calnotra.receiver.CallReceiverHandle;
import cn.calnotra.receiver.IPCdataReceiverHandle;
import cn.calnotra.receiver.VoipRegistReceiverHandle;
import cn.calnotra.service.VoipService;
import cn.calnotra.util.SystemSetSharePrefs;
import cn.calnotra.util.TextUtil;

import com.apkfuns.logutils.LogUtils;
import com.dalromex.AudioSession;
import com.dalromex.Phone;
import com.dalromex.PhoneEvent;

import java.io.File;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class SiphoneOperater implements PhoneEvent.Callback {
    private final static String startupKey = "SIP_LICENSE_KEY_PLACEHOLDER";
    public  static  final String TAG=SiphoneOperater.class.getName();
    public  String token="";
    public long  currentCallSimbaid =-1;


    /**
     * Monitor that getCurrentLine and setCurrentLine hold while reading or writing the current
     * line number.
     */
    public Object siphoneLock=new Object();

    public boolean isInited = false;
    public String localIp = "";
    public boolean isIniting = false;
    /**
     * Static, so shared by every instance; written only by setIsSpeakMode, while resetAudio closes
     * hands-free without changing it.
     */
    static boolean mIsSpeak;
    public boolean isRegSuccess=false;
    public boolean isReging=false;

    public String sipServer="";
    public String user="";
    public String pwd="";
    /**
     * Line number of the call in progress; 0 means none, which phone_event_incoming_call treats as
     * free to take a new call.
     */
    public int currentLine=0;
    /**
     * Line number returned by Phone.reg for the account; 0 means no registration line, so
     * _initOnly calls register instead of reRegister, and unregister sets it back to 0.
     */
    public int regLine=0;
    /**
     * Single state object for the current call, reused across calls; invite and
     * phone_event_incoming_call clear it before filling it in.
     */
    private SIPhoneLineState lineStates=new SIPhoneLineState();
    //voip 注册重试
    private ScheduledThreadPoolExecutor scheduledThreadPoolExecutor;
    private ScheduledFuture scheduledFuture;
    /**
     * Retry attempts so far; it sets the first delay in getVoipRegisterInterval and is reset to 0
     * by cancelRegisterTask.
     */
    private AtomicInteger retryCount = new AtomicInteger(0);
    /**
     * Attempts after which VoipRegistRetry stops re-registering and cancels itself.
     */
    private int maxRetryNum = 20;
    public int  isMd5;
    /**
     * Passed unchanged to the library as option 6 in startup.
     */
    public String isTcp="no";

    /**
     * Registers this object for the library's phone events as soon as it is built; _logOut and
     * _exit detach it again.
     */
    public SiphoneOperater() {
        Phone.setCallback(this);
    }

    /**
     * Starts the library with the startup key and, only if that succeeds, stores the account on
     * the shared operator, sets library options and picks the sound mode; returns the result of
     * Phone.startup. The log folder is made either way, but with mkdir only, so a missing parent
     * folder is not created. Example: uid 1001 logs to VOIP_LOGS/sip_1001.log.
     */
    public boolean startup(String uid, String pwd, String sip_srv, String stun_srv) {
        boolean ret = Phone.startup(startupKey);
        File f = new File(SimbaConfiguration.VOIP_LOGS);
        if(!f.exists()){
            f.mkdir();
        }
        if(ret) {
            //初始化账号信息
            Phone.getInstanceOpt().user = uid;
            Phone.getInstanceOpt().pwd = pwd;
            LogUtils.i("startup user=" + uid + "|sip srv=" + sip_srv + "|stun_srv=" + stun_srv);
            //设置各项参数
            Phone.set_option(1, stun_srv);
            Phone.set_option(3, SimbaConfiguration.VOIP_LOGS + "/sip_" + uid + ".log");
            // Option 2 starts as yes here; _initOnly calls setRtpEncrypt after startup, so the
            // saved per-user setting replaces it.
            Phone.set_option(2, "yes");
            Phone.set_option(6,isTcp);
            //设置声音模式：外放传1，听筒传2
            String callMode=SystemSetSharePrefs.getCallMode();
            // A null preference, or any value but 1, falls to mode 2.
            if(callMode!=null&&callMode.equals("1")){
                //扬声器
                AudioSession.instance.set_sound_mode(1);
            }else{
                //听筒
                AudioSession.instance.set_sound_mode(2);
            }
        } else {
            ret=false;
        }
        return ret;
    }

    public void cleanup()
    {
        Phone.cleanup();
    }

    /**
     * Starts an outgoing call and returns the library's line number, or -1 without calling the
     * library when number is null or empty. A formatted number that is not already a sip: URI
     * becomes sip:<number>@<sipServer>, e.g. 1001 becomes sip:1001@ followed by the shared
     * operator's sipServer. The current line is then set to the result and the shared line state
     * is reset and marked as an outgoing call even when the result is 0; only a nonzero line is
     * broadcast as ringing.
     */
    public  int invite(int acc_id, String number,String name, boolean videomode)
    {
        int l;
        if(number == null || number.equals("")){
            LogUtils.w("invite false: number==null");
            l=-1;
        }else{
        String callee = SIPhoneUtil.formatPhoneNumberForCall(number);

        if (callee!=null &&  !callee.startsWith("sip:")){
            callee = "sip:" + callee + "@" + Phone.getInstanceOpt().sipServer;
        }

        l = Phone.invite(acc_id, callee, videomode, null);
        //只有视频通话才打开扬声器
        if(videomode){
            setIsSpeakMode(true);
        }else{
            setIsSpeakMode(false);
        }

        play_ring(0);

        setCurrentLine(l);
        SIPhoneLineState lineState=getCurrentLineState();

        lineState.clearAllState();
        lineState.clearCache();
        lineState.setCurrentPhoneNum(number);
        lineState.isCallout=true;
        lineState.isCallouting=true;
        // Falls back to the number so the call record still has a name.
        if(!TextUtil.isEmpty(name)){
            lineState.setCurrentPhoneUserName(name);
        }else{
            lineState.setCurrentPhoneUserName(number);
        }
        if (l != 0) {
            //广播发起呼叫
            CallReceiverHandle.sendBroad_onCalloutRing(l);
        }
    }

        return l;
    }

    /**
     * Accepts an incoming call on line l and returns the library's result.
     */
    public  boolean answer(int l, boolean videomode)
    {
        return Phone.accept(l, videomode);
    }

    public  void hangup(int l)
    {
        try {
            stopRing();
        } catch (Exception e){
            e.printStackTrace();
        }
        resetAudio();

        getCurrentLineState().clearCallState();
        if (l != 0)
        {
            // The flags below go on the same object getCurrentLineState returns; saveRecordToDB
            // reads isMyHangup to save an incoming call's result 0 as 486.
            Phone.hangup(l);
            //标记为本方主动挂机
            Phone.getInstanceOpt().lineStates.isMyHangup = true;
            Phone.getInstanceOpt().lineStates.setLineReleasing(true);
            Phone.getInstanceOpt().lineStates.clearCache();
        }
    }

    /**
     * Mutes or unmutes the microphone, mirrors the choice into the current line state and always
     * returns 0.
     */
    public  int setMicMute(boolean mute) {
        AudioSession.set_mic_mute(mute);
        getCurrentLineState().isSoundOutMute=mute;
        return 0;
    }

    public void play_ring(int ring_type)
    {
        AudioSession.instance.play_ring(ring_type);
    }

    public  void loadCustomRing(int ring_type, String path)
    {
        AudioSession.load_wave(ring_type, path);
    }
    //从AssetManager读取wave文件
    public void loadAssetRing(int ring_type, AssetManager assets, String file){
        AudioSession.load_wave(ring_type, assets, file);
    }

    public  void unLoadRing(int ring_type)
    {
        AudioSession.unload_wave(ring_type);
    }

    /**
     * Stops one loaded wave by type, unlike the no-argument stopRing, which stops the ringtone and
     * any vibration.
     */
    public void stopRing(int ring_type){
        AudioSession.stop_wave(ring_type);
    }

    public void  stopRing(){
        AudioSession.instance.stop_ring();
        AudioSession.instance.cancelVibrate();
    }

    public void digitDTMF(int l, int digit)
    {
        Phone.send_dtmf(l, digit);
    }

    public  String get_peer_ip(int l)
    {
        return Phone.get_info_s(l, 4);
    }

    /**
     * True when the library reports a nonzero value for info item 3 on line l.
     */
    public boolean isVideoMode(int l)
    {
        if (Phone.get_info_i(l, 3) != 0)
            return true;
        return false;
    }

    // 注册新接口
    public  boolean register(String sip_srv, String user, String pwd, int isMd5) {
        // Stores the account on the shared operator and asks the library for a registration line.
        // True only means a nonzero line was obtained and isReging is set; the real outcome
        // arrives later in phone_event_register_state, where code 200 marks success.
        Phone.getInstanceOpt().user=user;
        Phone.getInstanceOpt().pwd=pwd;
        Phone.getInstanceOpt().isMd5=isMd5;

        LogUtils.i("-------------------------------VOIP 开始注册"+Phone.getInstanceOpt().user);
        // Requires that no registration line is held; unregister resets regLine to 0 so this holds
        // on the next call.
        assert Phone.getInstanceOpt().regLine == 0;
        Phone.getInstanceOpt().regLine = Phone.reg(sip_srv, user, pwd, isMd5);
        if (Phone.getInstanceOpt().regLine != 0) {
            Phone.getInstanceOpt().isReging=true;
            // 注册成功
            return true;
        } else {
            Phone.getInstanceOpt().isReging=false;
            // 注册失败
            return false;
        }
    }

    /**
     * 已有注册线路时直接重新注册，否则用保存的账号信息重新发起注册
     */
    public boolean reRegister(){
        // In the new-line branch isReging follows whether a nonzero line came back, while
        // re-registering on an existing line leaves isReging unchanged. The saved account comes
        // from register or startup, and clearState and clearRegAndCallState empty user and pwd.
        LogUtils.d("reRegister");

        boolean result = false;
        if (Phone.getInstanceOpt().regLine != 0) {
            result = Phone.reg(Phone.getInstanceOpt().regLine);
        } else {
            Phone.hangup(Phone.getInstanceOpt().regLine);
            LogUtils.i("sipServer=%s, user=%s, isMd5=%s)", Phone.getInstanceOpt().sipServer, Phone.getInstanceOpt().user, Phone.getInstanceOpt().isMd5);
            Phone.getInstanceOpt().regLine = Phone.reg(Phone.getInstanceOpt().sipServer, Phone.getInstanceOpt().user, Phone.getInstanceOpt().pwd, Phone.getInstanceOpt().isMd5);
            if (Phone.getInstanceOpt().regLine == 0) {
                Phone.getInstanceOpt().isReging=false;
                result = false;
            } else {
                Phone.getInstanceOpt().isReging=true;
                result = true;
            }
        }

        return result;
    }

    public  void unregister()
    {
        // Cancels the retry task before hanging up so a pending VoipRegistRetry cannot register
        // again, then ends the current call and the registration line and marks regLine as free.
        LogUtils.i("unregisterSensor");
        cancelRegisterTask();
        Phone.hangup(Phone.getInstanceOpt().currentLine);
        Phone.hangup(Phone.getInstanceOpt().regLine);
        Phone.getInstanceOpt().regLine = 0;
    }

    //获取网络信号等级
    public int get_signal_level(int line) {
        return Phone.get_info_i(line, 5);
    }

    //获取来电号码
    public String get_incall_number(int line) {
        return Phone.get_info_s(line, 1);
    }

    public int getCurrentLine(){
        synchronized (siphoneLock){
            return Phone.getInstanceOpt().currentLine;
        }
    }

    /**
     * Synchronized on this and also on siphoneLock, so it excludes other synchronized methods as
     * well as getCurrentLine.
     */
    public synchronized void setCurrentLine(int line){
        synchronized (siphoneLock){
            Phone.getInstanceOpt().currentLine=line;
        }
    }


    /**
     * Clears the current line only if it is the one being released, so releasing an older line
     * does not wipe a newer call's line.
     */
    public void resetCurrentLineForRelease(int lineRelease){
        if(getCurrentLine()==lineRelease){
            setCurrentLine(0);
        }
    }

    /*
    * 清空当前状态
    *
    * */
    public void clearState(){
        // Resets init, IP, registration and call flags and the account, so the next _initOnly goes
        // through startup again. clearRegAndCallState below leaves isInited, isIniting, localIp
        // and isReging alone, so after it _initOnly can take the re-register path instead.
        Phone.getInstanceOpt().isInited =false;
        Phone.getInstanceOpt().localIp="";
        Phone.getInstanceOpt().isIniting =false;
        Phone.getInstanceOpt().isRegSuccess=false;
        Phone.getInstanceOpt().isReging=false;
        Phone.getInstanceOpt().user="";
        Phone.getInstanceOpt().pwd="";
        VoipService.isStartTiming=false;
        Phone.getInstanceOpt().lineStates.clearAllState();
    }

    /*
    * 清空注册和通话状态*/
    public void clearRegAndCallState(){
        Phone.getInstanceOpt().isRegSuccess=false;
        Phone.getInstanceOpt().user="";
        Phone.getInstanceOpt().pwd="";
        VoipService.isStartTiming=false;
        Phone.getInstanceOpt().lineStates.clearAllState();
    }
    //开启计时
    public void startTiming(){
        // Sets the flag before posting message 0 to VoipService.timeHandler; endTiming clears it
        // and removes every pending callback and message from that handler.
        VoipService.isStartTiming=true;
        VoipService.timeHandler.sendEmptyMessage(0);
    }
    //停止计时
    public void endTiming(){
        VoipService.isStartTiming=false;
        VoipService.timeHandler.removeCallbacksAndMessages(null);
    }

    public SIPhoneLineState getCurrentLineState(){
        return Phone.getInstanceOpt().lineStates;
    }

    public static boolean isSpeankMode() {
        return mIsSpeak;
    }

    public static void setIsSpeakMode(boolean isSpeak) {
        // Records the choice and applies it to hands-free on the audio session.
        mIsSpeak = isSpeak;
        AudioSession.instance.set_handfree(isSpeak);
    }

    public static void resetAudio() {
        AudioSession.instance.closeHandfree();
    }
    //保存通话记录进数据库
    public void saveRecordToDB(SIPhoneLineState lineState){
        // Sends the call record at most once per line state: isHadSavaRecord is set before
        // sending, and phone_event_line_closed clears it to force a send. Without a cached state
        // the number, name and result stay empty. An incoming call whose cached result is 0 and
        // that was hung up here is saved as 486.
        if(!lineState.isHadSavaRecord){
            lineState.isHadSavaRecord=true;
            String resultCode="";
            String phoneNumber="";
            String name="";
            boolean isVideocall =false;
            if(lineState.getCacheState()!=null){
                resultCode=lineState.getCacheState().getParam();
                if (resultCode.equals("0")&&!lineState.isCallout()&&Phone.getInstanceOpt().lineStates.isMyHangup)
                    resultCode="486";
                phoneNumber=lineState.getCacheState().getNumber();
                name=lineState.getCacheState().getName();
                isVideocall =lineState.getCacheState().isVideocall();
            }

            // Duration in whole seconds from talkStartTime, e.g. 65,400 ms ago gives 65; this
            // branch needs isTalking still true, which is why phone_event_line_closed calls this
            // before clearing it.
            if(lineState.isTalking){//走缓存状态，(接通后，isTalking会一直是true,直至挂机，会变成false)
                // 通话完成
                IPCdataReceiverHandle.siphone_sendBroadSavaRecord(phoneNumber,
                        name, !lineState.isCallout(), lineState.isTalking,
                        (System.currentTimeMillis() -
                                lineState.talkStartTime) / 1000,
                        resultCode, isVideocall
                );

            }else if(lineState.talkStartTime==0){
                // 未接通过
                IPCdataReceiverHandle.siphone_sendBroadSavaRecord(phoneNumber,
                        name, !lineState.isCallout(), lineState.isTalking,0,
                        resultCode, isVideocall);

            }else{
                //未接，在拨打 或 接通过程中挂机/取消
                IPCdataReceiverHandle.siphone_sendBroadSavaRecord(phoneNumber,
                        name, !lineState.isCallout(), lineState.isTalking,
                        (System.currentTimeMillis() -
                                lineState.incomingStartTime) / 1000,
                        resultCode, isVideocall);

            }
        }

    }


    /**
     * Logs the account out but keeps the library started and isInited set: it unregisters, zeroes
     * the current line (passing the current line makes the check match), clears registration and
     * call state, then detaches this object as callback.
     */
    public  synchronized void _logOut(){
        LogUtils.d("siphoneOperater logOut");
        unregister();
        resetCurrentLineForRelease(Phone.getInstanceOpt().currentLine);
        clearRegAndCallState();
        Phone.unsetCallback(this);
        Phone.clearOperater();
    }

    /**
     * Full shutdown: after unregistering, every flag and the account are cleared and Phone.cleanup
     * stops the library, so a later _initOnly must run startup again.
     */
    public  synchronized void _exit() {
        LogUtils.d("exit");
        unregister();
        clearState();
        cleanup();
        Phone.unsetCallback(this);
        Phone.clearOperater();
    }

    /**
     * Starts or refreshes the account for user id; id 0 does nothing. When the library is already
     * initialized for the same sipServer it only re-registers: if the first local address or the
     * user differs, it registers or re-registers and records the new IP only on success; if
     * neither changed and registration is neither done nor in progress, it re-registers. Otherwise
     * isIniting blocks a second concurrent start, and with a local address it runs startup, then
     * register, then setRtpEncrypt.
     */
    public synchronized void _initOnly(long id, String pwd, int isMd5,String sipServer,String stunServer) {
        if (id == 0)
            return;

        if (Phone.getInstanceOpt().isInited &&Phone.getInstanceOpt().sipServer != null &&Phone.getInstanceOpt().sipServer.equals(sipServer) ) {
            //检查本机IP或账号是否变化
            LocalAddress address = new LocalAddress();
            if (address.get_count() > 0) {
                String newip = address.get_at(0);
                if (newip != null) {
                    if (((!Phone.getInstanceOpt().localIp.equals(newip)) || (!user.equals("" + id)))
                            && Phone.getInstanceOpt().isInited){
                        LogUtils.d("[registerSensor]语音初始化,注册 " + id);
                        boolean reigjsterSuccess = false;
                        // 注册语音
                        if (Phone.getInstanceOpt().regLine == 0)
                            reigjsterSuccess = register(sipServer, "" + id, pwd, isMd5);
                        else
                            reigjsterSuccess = reRegister();
                        if (reigjsterSuccess) {
                            Phone.getInstanceOpt().localIp = newip;
                        }
                    }else if(!Phone.getInstanceOpt().isRegSuccess&&!Phone.getInstanceOpt().isReging){
                        LogUtils.d("[registerSensor]语音初始化,重注册");
                        reRegister();
                    }
                }
            }
        } else {
            if (Phone.getInstanceOpt().isIniting)
                return;
            Phone.getInstanceOpt().isIniting = true;

            SipLog.v(TAG,TAG+"ready to  initOnly() ");

            String user = "" + id;
            LocalAddress address = new LocalAddress();
            // No local address: give up and clear isIniting so a later call can try again.
            if (address.get_count() == 0) {
                Phone.getInstanceOpt().isIniting = false;
            } else {
                boolean reigjsterSuccess=startup(user,pwd,sipServer,stunServer);
                if (reigjsterSuccess) {
                    SipLog.v(TAG,TAG+"initOnly() success"+sipServer+" user="+user);

                    Phone.getInstanceOpt().isInited = true;
                    Phone.getInstanceOpt().sipServer=sipServer;
                    Phone.getInstanceOpt().localIp = address.get_at(0);
                    // 注册
                    register(sipServer, user, pwd, isMd5);
                    setRtpEncrypt();
                }
                // Cleared whether or not startup succeeded.
                Phone.getInstanceOpt().isIniting = false;
            }
        }
    }

    /**
     * Applies the setting saved for the shared operator's user.
     */
    public void setRtpEncrypt(){
        setRtpEncrypt(SystemSetSharePrefs.isRtpEncrypt(Phone.getInstanceOpt().user));
    }

    /**
     * Option 2 is the same one startup sets to yes; true writes yes, false writes no.
     */
    public static void setRtpEncrypt(boolean isRtp_encrypt){
        if(isRtp_encrypt){
            Phone.set_option(2, "yes");
        }else{
            Phone.set_option(2, "no");
        }
    }

    public void  onMicOpenFalse(){
        CallReceiverHandle.sendBroadOnMicOpenFalse();
    }

    /**
     * Schedules VoipRegistRetry, creating the single-thread executor on first use. The first run
     * waits getVoipRegisterInterval seconds and later runs follow every 5 seconds until the task
     * cancels itself. Returns true once scheduled and false if scheduling threw, including an
     * Error.
     */
    public boolean handlerVoipRegistRetry() {
        try {
            if (Phone.getInstanceOpt().scheduledThreadPoolExecutor == null ) {
                Phone.getInstanceOpt().scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(1);
            }
            // Cancels any earlier schedule, so only one retry task runs, and keeps retryCount so
            // the interval grows.
            int count = Phone.getInstanceOpt().retryCount.get();
            Phone.getInstanceOpt().cancelRegisterTask();
            Phone.getInstanceOpt().retryCount.set(count);
            // Example: with count 2 the first retry waits 10 << 2 = 40 seconds.
            int interval = getVoipRegisterInterval();
            Phone.getInstanceOpt().scheduledFuture = Phone.getInstanceOpt().scheduledThreadPoolExecutor.scheduleAtFixedRate(
                    new VoipRegistRetry(),
                    interval,
                    5,
                    TimeUnit.SECONDS
            );
            return true;
        }  catch (Exception e) {
            e.printStackTrace();
        }  catch (Error e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Handles the end of a line, but only when it is the current line; closes of other lines are
     * ignored with no broadcast. It stops ring, audio and timing, turns a nonzero code into a
     * failure reason, stores the cache state with the caller name, and for line types other than 0
     * and 1 saves the call record, first broadcasting a callout failure for an outgoing call that
     * never connected. Call flags are cleared only after saving, since saveRecordToDB reads
     * isTalking.
     */
    @Override
    public void phone_event_line_closed(int acc_id, int code, SIPhoneCacheState cacheState) {
        if(Phone.getInstanceOpt().getCurrentLine()==acc_id){
            stopRing();
            resetAudio();
            IPCdataReceiverHandle.siphoneNoteCallstate(false);
            endTiming();
            SIPhoneLineState mCurrentLineState = Phone.getInstanceOpt().lineStates;
            if (mCurrentLineState != null) {
                if (code != 0) {
                    cacheState.setFalseReason(SipCodeUtil.codeToString("" + code));
                }
                //设置名称，用于保存通话记录
                cacheState.setName(mCurrentLineState.getCurrentPhoneUserName());

                mCurrentLineState.setCacheState(cacheState);

                int lineType = cacheState.getLineType();
                if (lineType != 1 && lineType != 0) {
                    //lineType = 2：拨打
                    //如果talkStartTime == 0就是压根还没开始通话，判断为呼出失败
                    if (lineType == 2 && mCurrentLineState.talkStartTime == 0) {
                        CallReceiverHandle.sendBroad_onCalloutFalse(acc_id, "" + code);
                    }
                    //保存通话记录进数据库
                    mCurrentLineState.isHadSavaRecord=false;
                    saveRecordToDB(mCurrentLineState);
                }
                if (code != 0) {
                    mCurrentLineState.calloutFalseReason=SipCodeUtil.codeToString("" + code);
                }

                mCurrentLineState.isTalking = false;
                mCurrentLineState.isCallouting=false;
                mCurrentLineState.isRing=false;
                mCurrentLineState.setCurrentPhoneNum(null);

            }


            //发送广播
            CallReceiverHandle.sendBroad_onLineClosed(acc_id, "" + code);

        }
    }

    /**
     * Acts only on the registration line. Code 200 ends the retry schedule and broadcasts success
     * only when isRegSuccess turns from false to true, so repeated 200s do not repeat it; any
     * other code marks failure and reschedules a retry, keeping the retry count so the delay keeps
     * growing.
     */
    @Override
    public void phone_event_register_state(int acc_id, int code) {
        if(Phone.getInstanceOpt().regLine==acc_id){
            if (code == 200) {
                LogUtils.i("----------------------------VOIP注册成功");
                VoipService.on_register_success();

                Phone.getInstanceOpt().isReging=false;
                Phone.getInstanceOpt().cancelRegisterTask();
                if(!Phone.getInstanceOpt().isRegSuccess){
                    Phone.getInstanceOpt().isRegSuccess=true;
                    VoipRegistReceiverHandle.sendBroadRegSuccess(SimbaApplication.mContext);
                }
            } else {
                LogUtils.i("--------i-------------------VOIP注册失败"+code);
                Phone.getInstanceOpt().isRegSuccess=false;
                handlerVoipRegistRetry();
            }
        }
    }

    @Override
    public void phone_event_incoming_call(int acc_id, boolean videomode) {
        if(acc_id!=0){
            if(getCurrentLine()==0||!(getCurrentLineState().isTalking()||getCurrentLineState().isRing()||getCurrentLineState().isCallouting)){
                setCurrentLine(acc_id);
                SIPhoneLineState lineState = Phone.getInstanceOpt().lineStates;
                lineState.clearAllState();
                lineState.clearCache();
                lineState.isCallout=false;
                lineState.isCallouting=false;
                lineState.isRing=true;
                lineState.setIsVideo(videomode);
                lineState.incomingStartTime = System.currentTimeMillis();
                lineState.setCurrentPhoneNum(get_incall_number(acc_id));

                IPCdataReceiverHandle.siphoneNoteCallstate(true);

                setIsSpeakMode(true);
                play_ring(1);
                CallReceiverHandle.sendBroad_onIncomingCall(acc_id, "");
            }else{
                //通话中，来电号码与当前线路不同则挂断
                if(!Phone.get_info_s(acc_id,1).equals(Phone.get_info_s(getCurrentLine(),1)))
                    Phone.hangup(acc_id);
            }
        }
    }

    /**
     * Updates the shared line state for the connected line without checking it against the current
     * line; the talkStartTime set here is how saveRecordToDB and phone_event_line_closed tell a
     * connected call from one that never connected.
     */
    @Override
    public void phone_event_connected(int acc_id, boolean videomode) {
        stopRing();
        IPCdataReceiverHandle.siphoneNoteCallstate(true);
        SIPhoneLineState  lineState = Phone.getInstanceOpt().lineStates;
        lineState.isTalking = true;
        lineState.isRing = false;
        lineState.isCallouting = false;
        lineState.ip_otherSide=get_peer_ip(acc_id);
        lineState.talkStartTime = System.currentTimeMillis();
        //开启定时
        startTiming();
        CallReceiverHandle.sendBroad_onConnected(acc_id);
    }

    @Override
    public void phone_event_stream_lost(int acc_id) {
        CallReceiverHandle.sendBroadOnStreamLost(acc_id);
    }

    /**
     * 取消注册任务
     */
    public void cancelRegisterTask() {
        // Always resets retryCount to 0, even with no task; a pending or running task is cancelled
        // with interruption and the future dropped. handlerVoipRegistRetry restores the count
        // after calling this.
        try {

            Phone.getInstanceOpt().retryCount.set(0);

            if (Phone.getInstanceOpt().scheduledFuture != null && !Phone.getInstanceOpt().scheduledFuture.isDone()) {
                Phone.getInstanceOpt().scheduledFuture.cancel(true);
                Phone.getInstanceOpt().scheduledFuture = null;

                LogUtils.d("取消语音重连的任务");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Periodic body of the retry schedule: it stops once registered with a line, otherwise
     * re-registers and counts the attempt until maxRetryNum attempts, then cancels itself.
     * Exceptions and Errors are caught because a periodic task that throws gets no further runs.
     */
    class VoipRegistRetry implements Runnable {
        @Override
        public void run() {
            try {
                if (Phone.getInstanceOpt().isRegSuccess && Phone.getInstanceOpt().regLine != 0) {
                    cancelRegisterTask();
                } else {
                    if (Phone.getInstanceOpt().retryCount.get() < Phone.getInstanceOpt().maxRetryNum) {
                        Phone.getInstanceOpt().retryCount.incrementAndGet();

                        reRegister();
                    } else {
                        cancelRegisterTask();
                    }
                }

                LogUtils.d(String.format("语音注册重连的次数：%s", retryCount));

            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Initial delay in seconds for the retry task: 10 shifted left by the retry count, capped at
     * 5. Counts 0, 1, 2, 3, 4 give 10, 20, 40, 80, 160, and 5 or more gives 320.
     */
    private int getVoipRegisterInterval() {
        //左移/右移几位，即乘/除多少个2；
        int index = Phone.getInstanceOpt().retryCount.get();

        if (index >= 5) {
            index = 5;
        }

        return 10 << index;
    }
}
