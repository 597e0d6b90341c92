/*
 * Holds the string keys that name SDK callback events; the service stub passes ON_LOGIN_RESULT to
 * ResultHelper.onNofity and uses this class's package as the only package it will invoke
 * reflectively.
 */
package pro.simba.imsdk.service;

/**
 * [回调接口方法名]. <br/>
 */
public class MethodConstant {
	public static final String ON_USER_STATUS_UPDATE = "ON_USER_STATUS_UPDATE";
	public static final String ON_RECEIVED_MESSAGE = "ON_RECEIVED_MESSAGE";
	public static final String ON_RECENT_SESSION_UPDATE = "ON_RECENT_SESSION_UPDATE";
	public static final String ON_LOGIN_RESULT = "ONLOGINRESULT";
	public static final String ON_KICKOUT = "ON_KICKOUT";
	public static final String ON_DEVICESTATUSUPDATE = "ON_DEVICESTATUSUPDATE";
	public static final String ON_NETWORK_STATUS_UPDATE = "ON_NETWORK_STATUS_UPDATE";
	public static final String ON_SESSION_CLEARALLBADGE = "ONSESSIONCLEARALLBADGE";
}
