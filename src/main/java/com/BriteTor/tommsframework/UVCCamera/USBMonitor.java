package com.BriteTor.tommsframework.UVCCamera;

import android.hardware.usb.UsbDevice;

/**
 * Watches USB cameras. A UsbControlBlock is the opened connection to one camera, handed to the
 * video capture in place of the built-in camera.
 */
public class USBMonitor {

	public static class UsbControlBlock {
		private final UsbDevice device;

		public UsbControlBlock(UsbDevice device) {
			this.device = device;
		}

		public UsbDevice getDevice() {
			return device;
		}
	}
}
