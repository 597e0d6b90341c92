/*
 * Reacts to the runtime core's lifecycle. When the core is ready, it initializes the SDK and
 * requests all features. When initialization ends, it sets field a on a new io.dcloud.PdrR by
 * reflection, then posts a CreatePlusAppEvent on the default EventBus.
 */
package cn.calnotra.activitys.plusapp;

import cn.calnotra.activitys.plusapp.event.CreatePlusAppEvent;

import io.dcloud.common.DHInterface.ICore;
import io.dcloud.feature.internal.sdk.SDK;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;

public class SimbaPlusCoreListener implements ICore.ICoreStatusListener {
	
	@Override
	public void onCoreInitEnd(ICore coreHandler) {
		// Any reflection failure is printed and ignored, so the event below is still posted.
		try {
			Class<?> pdrClazz = Class.forName("io.dcloud.PdrR");
			Object pdrObj = pdrClazz.newInstance();
			Field fieldA = pdrClazz.getDeclaredField("a");
			fieldA.setAccessible(true);
			fieldA.set(pdrObj, "cn.calnotra.activity");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 核心初始化完毕后触发创建事件
		EventBus.getDefault().post(new CreatePlusAppEvent());
	}

	@Override
	public void onCoreReady(ICore coreHandler) {
		SDK.initSDK(coreHandler);
		SDK.requestAllFeature();
	}

	@Override
	public boolean onCoreStop() {
		return false;
	}

}
