package com.st.stlinkupgrade.gui;

import com.st.stlinkupgrade.core.StLinkDevice;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Chooses the target mode from the device's current mode, so the result depends on what the device
 * reported, not on which button was pressed last.
 */
final class SelectMsdVcpModeListener implements ActionListener
{

	private UpgradeWindow	window;

	SelectMsdVcpModeListener(UpgradeWindow window)
	{
		this.window = window;
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		StLinkDevice selected;

		if ((selected = (StLinkDevice) this.window.deviceComboBox.getSelectedItem()) != null)
		{

			// Only a device in mode 3 gets target 7; every other mode gets target 5. The device's
			// own mode is not changed, so repeated clicks give the same target.
			if (selected.getMode() == 3)
			{
				// getMode is the mode read at the last refresh, so right after an upgrade this
				// still follows the old mode. A probe reporting 3 gets 7; one reporting 7 gets 5.
				selected.setTargetMode(7);
				this.window.lastFirmwareVersionLabel.setText(UpgradeWindow.describeVersion(7, selected
						.getLastFirmwareVersion()));
			}
			else
			{
				selected.setTargetMode(5);
				this.window.lastFirmwareVersionLabel.setText(UpgradeWindow.describeVersion(5, selected
						.getLastFirmwareVersion()));
			}
		}
	}
}
