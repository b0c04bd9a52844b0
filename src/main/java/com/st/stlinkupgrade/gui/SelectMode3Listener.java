package com.st.stlinkupgrade.gui;

import com.st.stlinkupgrade.core.StLinkDevice;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Records mode 3 as the selected device's target and shows the last firmware version in that mode's
 * format; with no device selected a click does nothing.
 */
final class SelectMode3Listener implements ActionListener
{

	private UpgradeWindow	window;

	SelectMode3Listener(UpgradeWindow window)
	{
		this.window = window;
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		StLinkDevice selected;

		// getSelectedItem gives null on an empty combo box, and the cast needs StLinkDevice items.
		if ((selected = (StLinkDevice) this.window.deviceComboBox.getSelectedItem()) != null)
		{
			// The label is only updated after setTargetMode returns, so it shows the version of
			// the new target.
			selected.setTargetMode(3);
			// A null version, where no mode 3 line is bundled, is passed on as is.
			this.window.lastFirmwareVersionLabel.setText(UpgradeWindow.describeVersion(3, selected
					.getLastFirmwareVersion()));
		}
	}
}
