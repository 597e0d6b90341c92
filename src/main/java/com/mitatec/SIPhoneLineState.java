/*
 * Per-line call state: call-flow flags, video settings, UI bookkeeping and a cache object.
 * clearCallState resets the flags and video fields, clearUIdataState resets the UI fields, and
 * clearAllState runs both. The constructor creates the cache, clearCache sets it to null, and
 * initCacheState creates a fresh one.
 */
package com.mitatec;

public class SIPhoneLineState{
	// 是否为主叫方  true  为主叫方
	protected boolean isCallout = true;
	// 是否正在通话中  
	protected boolean isTalking = false;
	// 是否正在去点呼叫中
	protected boolean isCallouting = false;
	// 是否正在振铃 来电
	protected boolean isRing = false;
	// false 原因
	protected String calloutFalseReason = "";
	// 默认的分辨率 640x480
	public final static int defaultResolu = 41943520;
	// 当前视频，视频的参数，当前支持的最佳分辨率
	private int _camera_best_resolu = defaultResolu;
	// 是否视频之前的状态
	private boolean isVideo = false;
	// 当前正在释放
	private boolean isLineReleasing = false;
	
	//更新UI专用属性
	// 是否已经取消了本次记录的存储
	public boolean isHadSavaRecord = false;
	// 需要延时调用UI变化
	public boolean isNeedCallfaseUI = false;
	// 本次通话的开始时间
	public  long talkStartTime = 0;	
	// 本次来电的开始时间
	public long incomingStartTime = 0;
	// 当前正在通话的电话、或者用户 的id
	private String currentPhoneNum = "";
	// 当前正在通话的电话、或者用户 的id
	private String currentPhoneUserName = "";
	// 是否我自己挂断的电话
	public boolean isMyHangup = false;
	// 标记当前呼叫过程的状态，只给UI使用
	public String callStatus = "";
	// 当前声音是否在外放
	public boolean isSoundOutMute;
	// 当前的麦克风状态，是否打开
	public boolean isSoundInMute;
	// 自己的 ip 地址
	public String myIP = "";
	// 当通过IP 呼叫时候，设置一个正在呼叫的ip
	public String ip_otherSide = "";
	public String numberAddress = "";
	// 是否保持通话成功
	public boolean isHoldSuccess = false;
	
	// 当前通话中，是否为横屏模式
	private boolean isLandscape = false;
	// 呼叫参数
	public String param;
	// 对方视频分辨率大小，以应对横竖屏切换 默认值为0
	private int remoteResolu = 0;
	// cache数据
	private SIPhoneCacheState cacheState = null;
	
	/**
	 * Ensures getCacheState returns a non-null object on a new instance.
	 */
	public SIPhoneLineState(){
		initCacheState();
	}
	
	public SIPhoneCacheState getCacheState() {
		return cacheState;
	}
	public void setCacheState(SIPhoneCacheState cacheState) {
		this.cacheState = cacheState;
	}
	public boolean isTalking() {
		return isTalking;
	}
	public boolean isCallouting() {
		return isCallouting;
	}
	public void setIsCallouting(boolean isCallingouting) {
		this.isCallouting = isCallingouting;
	}
	public boolean isLineReleasing() {
		return isLineReleasing;
	}
	public void setLineReleasing(boolean isLineReleasing) {
		this.isLineReleasing = isLineReleasing;
	}
	public String getCalloutFalseReason() {
		return calloutFalseReason;
	}
	public boolean isRing() {
		return isRing;
	}
	public boolean isCallout() {
		return isCallout;
	}
	public void setCallout(boolean isCallout) {
		this.isCallout = isCallout;
	}

	public String getCurrentPhoneNum() {
		return currentPhoneNum;
	}
	public void setCurrentPhoneNum(String currentPhoneNum) {
		this.currentPhoneNum = currentPhoneNum;
	}
	/**
	 *  清除会话状态
	 */
	public void clearCallState(){
		// isCallout, calloutFalseReason and isHoldSuccess are not reset here.
		isTalking = false;
		isCallouting = false;
		isRing = false;
		setIsVideo(false);
		setIsLandscape(false);
		// Resetting to 0 lets ResolutionControl accept the next remote resolution.
		setRemoteResolu(0);
		// Restores the default value rather than 0.
		_camera_best_resolu = defaultResolu;
		setLineReleasing(false);
	}

	public String getCurrentPhoneUserName() {
		return currentPhoneUserName;
	}
	public void setCurrentPhoneUserName(String currentPhoneUserName) {
		this.currentPhoneUserName = currentPhoneUserName;
	}

	/**
	 *  当前正在用的最佳的分辨率
	 */
	public int get_camera_best_resolu() {
		return _camera_best_resolu;
	}
	public void set_camera_best_resolu(int camera_best_resolu) {
		this._camera_best_resolu = camera_best_resolu;
	}
	public boolean isVideo() {
		return isVideo;
	}
	public void setIsVideo(boolean isVideo) {
		this.isVideo = isVideo;
	}
	public void clearUIdataState(){
		// isSoundInMute, callStatus, param, isHoldSuccess and isLandscape keep their values here.
		isHadSavaRecord = false;
		isNeedCallfaseUI = false;
		talkStartTime = 0;	
		incomingStartTime = 0;
		currentPhoneNum = "";
		currentPhoneUserName = "";
		isMyHangup = false;
		isSoundOutMute = false;
		myIP = "";
		ip_otherSide = "";
		numberAddress = "";
	}
	/**
	 *   这个 过程只针滞前呼叫状态使用，有通话延时记录，状态事宣的使用，针对会话的状态可以不清除。
	 */
	public void clearAllState(){
		// Neither step touches cacheState.
		clearCallState();
		clearUIdataState();
	}
	
	public void initCacheState(){
		cacheState = new SIPhoneCacheState();
	}
	
	public void clearCache(){
		// After this, getCacheState returns null until initCacheState runs.
		cacheState = null;
	}

	public boolean isLandscape() {
		return isLandscape;
	}

	public void setIsLandscape(boolean isLandscape) {
		this.isLandscape = isLandscape;
	}

	public int getRemoteResolu() {
		return remoteResolu;
	}

	public void setRemoteResolu(int remoteResolu) {
		this.remoteResolu = remoteResolu;
	}

}
