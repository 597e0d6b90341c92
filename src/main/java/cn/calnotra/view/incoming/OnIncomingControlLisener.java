/*
 * Callbacks an incoming-call screen raises for hang-up, accept and send-message taps.
 */
package cn.calnotra.view.incoming;

public interface OnIncomingControlLisener {
	public boolean onClickHangup();
	/**
	 * ViewCallIncoming disables its accept button when this returns true.
	 */
	public boolean onClickAccept();
	public boolean onClickSendMsg();
}
