/*
 * Stores the remote video resolution only while the current line's stored value is still 0. If
 * VideoUtil.isLandscape reports that value as landscape and the line is not already landscape, it
 * broadcasts one UI change and marks the line landscape. Nothing happens when there is no current
 * line.
 */
package com.mitatec;

import cn.calnotra.receiver.CallReceiverHandle;

import com.dalromex.Phone;

/**
 * 对方视频为横屏分辨率时，切换为横屏界面
 *
 */

public class ResolutionControl {
	public static void onRenderResolution(int resolu) {
		if(Phone.getInstanceOpt().getCurrentLineState() != null){
			if (Phone.getInstanceOpt().getCurrentLineState().getRemoteResolu()==0) {
				Phone.getInstanceOpt().getCurrentLineState().setRemoteResolu(resolu);
				boolean portrait = VideoUtil.isLandscape(Phone.getInstanceOpt().getCurrentLineState().getRemoteResolu())?false:true;
				if (!portrait && !Phone.getInstanceOpt().getCurrentLineState().isLandscape()){
					CallReceiverHandle.sendBroad_onChangeUI(true);
					Phone.getInstanceOpt().getCurrentLineState().setIsLandscape(true);
				}
			}
		}
	}

}
