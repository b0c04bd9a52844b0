package com.st.stlinkupgrade.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.st.stlinkupgrade.core.StLinkDevice;

/**
 * When its radio button is picked, sets target mode 7 on the selected device and reformats the
 * last-firmware label for that mode. Without a selection, nothing happens.
 */
final class SelectMode7Listener implements ActionListener {

	private UpgradeWindow window;
	
	SelectMode7Listener(UpgradeWindow window) {
		this.window = window;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		StLinkDevice device = (StLinkDevice) window.deviceComboBox.getSelectedItem();
		if (null != device) {
			device.setTargetMode(7);
			// Mode 7 prints V, J, then M with the MSD field, e.g. V3J7M2.
			window.lastFirmwareVersionLabel.setText(UpgradeWindow.describeVersion(7, device.getLastFirmwareVersion()));
		}
	}
	
}
