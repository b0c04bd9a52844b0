package com.st.stlinkupgrade.gui;

import com.st.stlinkupgrade.core.StLinkDevice;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reads the current mode before writing it, so the result depends on what the device reported, not
 * on which button was pressed last.
 */
final class ToggleModeListener implements ActionListener
{

	private UpgradeWindow	window;

	ToggleModeListener(UpgradeWindow window)
	{
		this.window = window;
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		StLinkDevice selected;

		if ((selected = (StLinkDevice) this.window.deviceComboBox.getSelectedItem()) != null)
		{

			// Only mode 3 switches to 7; every other mode, including 7 itself, goes to 5, so
			// repeated clicks run 3, 7, 5, 5.
			if (selected.getMode() == 3)
			{
				selected.setMode(7);
				this.window.statusField.setText(UpgradeWindow.modeMessage(7, selected
						.getLabel()));
			}
			else
			{
				selected.setMode(5);
				this.window.statusField.setText(UpgradeWindow.modeMessage(5, selected
						.getLabel()));
			}
		}
	}
}
