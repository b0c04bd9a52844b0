/*
 * Rescans the connected devices and rebuilds the combo box, then tries to reselect the previously
 * selected device by its ST-Link ID.
 */
package com.st.stlinkupgrade.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.st.stlinkupgrade.core.StLinkDevice;

final class RefreshButtonListener implements ActionListener {

	private UpgradeWindow window;

	RefreshButtonListener(UpgradeWindow window) {
		this.window = window;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (null != window.logLabel) {
			window.logLabel.setText("");
		}
		String deviceName = null;
		// The ID is read before the rebuild, because refreshDeviceList empties the combo box.
		StLinkDevice device = (StLinkDevice) window.deviceComboBox.getSelectedItem();
		if (null == device) {
			deviceName = null;
		} else {
			deviceName = device.getStLinkId();
		}
		window.controller.refreshDevices();
		window.refreshDeviceList();
		// A null or unlisted ID makes selectDevice fall back to the first device, or clear the
		// display when the list is empty.
		window.selectDevice(deviceName);
	}

}
