package com.st.stlinkupgrade.gui;

import com.st.stlinkupgrade.core.StLinkDevice;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sets the selected device to mode 3 and reports it; with no device selected a click does nothing.
 */
final class SetModeThreeListener implements ActionListener
{

	private UpgradeWindow	window;

	SetModeThreeListener(UpgradeWindow window)
	{
		this.window = window;
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		StLinkDevice selected;

		if ((selected = (StLinkDevice) this.window.deviceComboBox.getSelectedItem()) != null)
		{
			// The status text is only updated after setMode returns, so a throwing setMode leaves
			// the old message shown.
			selected.setMode(3);
			this.window.statusField.setText(UpgradeWindow.modeMessage(3, selected
					.getLabel()));
		}
	}
}
