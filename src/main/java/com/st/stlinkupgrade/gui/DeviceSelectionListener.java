/*
 * Shows the details of the newly selected device whenever the combo box selection changes. It
 * clears the log first, unless clearLogOnSelect is off.
 */
package com.st.stlinkupgrade.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.st.stlinkupgrade.core.StLinkDevice;

final class DeviceSelectionListener implements ActionListener {

	private UpgradeWindow window;

	DeviceSelectionListener(UpgradeWindow window) {
		this.window = window;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (window.clearLogOnSelect) {
			if (null != window.logLabel) {
				window.logLabel.setText("");
			}
		}
		int deviceIndex = window.deviceComboBox.getSelectedIndex();
		// The combo index is also the controller index. A value of -1 means nothing is selected,
		// and the display is then left alone.
		if (deviceIndex >= 0) {
			StLinkDevice device = window.controller.getDevice(deviceIndex);
			window.showDevice(device);
		}
	}
	
}
