package com.st.stlinkupgrade.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.st.stlinkupgrade.core.StLinkDevice;

/**
 * When its radio button is picked, sets target mode 9 on the selected device and reformats the
 * last-firmware label for that mode. Without a selection, nothing happens.
 */
final class SelectMode9Listener implements ActionListener {

	private UpgradeWindow window;

	SelectMode9Listener(UpgradeWindow window) {
		this.window = window;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		StLinkDevice device = (StLinkDevice) window.deviceComboBox.getSelectedItem();
		if (null != device) {
			device.setTargetMode(9);
			// Mode 9 prints five fields, tagged V, J, M, B and S.
			window.lastFirmwareVersionLabel.setText(UpgradeWindow.describeVersion(9, device.getLastFirmwareVersion()));
		}
	}

}
