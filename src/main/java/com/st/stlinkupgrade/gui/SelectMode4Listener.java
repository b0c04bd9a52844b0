package com.st.stlinkupgrade.gui;

import com.st.stlinkupgrade.core.StLinkDevice;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same as SelectMode3Listener but for mode 4; does nothing when the combo box has no selection.
 */
final class SelectMode4Listener implements ActionListener
{

	private UpgradeWindow	window;

	SelectMode4Listener(UpgradeWindow window)
	{
		this.window = window;
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		StLinkDevice selected;

		// The cast fails with ClassCastException if the combo box ever holds anything but
		// StLinkDevice.
		if ((selected = (StLinkDevice) this.window.deviceComboBox.getSelectedItem()) != null)
		{
			// The same mode number goes to setTargetMode and describeVersion, so the label shows
			// the version in the format of the mode just chosen.
			selected.setTargetMode(4);
			// getLastFirmwareVersion gives null here when firmware.txt has no mode 4 line.
			this.window.lastFirmwareVersionLabel.setText(UpgradeWindow.describeVersion(4, selected
					.getLastFirmwareVersion()));
		}
	}
}
