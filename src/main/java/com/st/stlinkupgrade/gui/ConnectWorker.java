package com.st.stlinkupgrade.gui;

import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

import com.st.stlinkupgrade.core.StLinkDevice;

/**
 * Puts one device into upgrade mode away from the Event Dispatch Thread, then restores the
 * selection.
 */
final class ConnectWorker extends SwingWorker {
	
	private StLinkDevice device;
	private String deviceName;
	private UpgradeWindow window;
	
	ConnectWorker(UpgradeWindow window, StLinkDevice device, String deviceName) {
		super();
		this.window = window;
		this.device = device;
		this.deviceName = deviceName;
	}
	
	@Override
	public final void done() {
		// Failure code kept when the task result can't be read
		long result = 52L;
		try {
			result = (Long) get();
		}
		catch (InterruptedException e) {
			window.controller.log("Can't get result from connecting task");
		}
		catch (ExecutionException e) {
			window.controller.log("Can't get result from connecting task");
		}
		window.connectingBar.setVisible(false);
		window.controller.refreshDevices();
		// Select the device again after the device list refresh, keeping the log
		window.clearLogOnSelect = false;
		// The list is rebuilt, so the device is found again by the ID saved when the worker was
		// created.
		window.refreshDeviceList();
		window.selectDevice(deviceName);
		window.clearLogOnSelect = true;
		if (result == 0L) {
			window.upgradeButton.setEnabled(true);
		} else {
			window.upgradeButton.setEnabled(false);
		}
	}

	// Lengthy operation done asynchronously
	@Override
	protected final Object doInBackground() {
		// The returned value must be a Long, since done casts it.
		return window.controller.enterUpgradeMode(device);
	}

}
