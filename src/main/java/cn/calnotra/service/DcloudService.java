/*
 * Service with no behavior; binding to it throws UnsupportedOperationException.
 */
package cn.calnotra.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DcloudService extends Service{

	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

}
