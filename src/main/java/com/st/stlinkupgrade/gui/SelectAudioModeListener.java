package com.st.stlinkupgrade.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.st.stlinkupgrade.core.StLinkDevice;

/**
 * Records mode 6, STM32+Audio, as the device's target and shows the last firmware version in that
 * mode's format.
 */
final class SelectAudioModeListener implements ActionListener {

	private UpgradeWindow window;

	SelectAudioModeListener(UpgradeWindow window) {
		this.window = window;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// The cast needs the combo box to hold only StLinkDevice items. With none selected, a
		// click does nothing.
		StLinkDevice device = (StLinkDevice) window.deviceComboBox.getSelectedItem();
		if (null != device) {
			device.setTargetMode(6);
			window.lastFirmwareVersionLabel.setText(UpgradeWindow.describeVersion(6, device.getLastFirmwareVersion()));
		}
	}
	
}
