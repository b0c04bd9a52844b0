package com.st.stlinkupgrade.gui;

import com.st.stlinkupgrade.core.StLinkDevice;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same as SetModeThreeListener but for mode 4; does nothing when the combo box has no selection.
 */
final class SetModeFourListener implements ActionListener
{

	private UpgradeWindow	window;

	SetModeFourListener(UpgradeWindow window)
	{
		this.window = window;
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		StLinkDevice selected;

		if ((selected = (StLinkDevice) this.window.deviceComboBox.getSelectedItem()) != null)
		{
			// The same mode number goes to setMode and modeMessage, so the status line names the
			// mode just set.
			selected.setMode(4);
			this.window.statusField.setText(UpgradeWindow.modeMessage(4, selected
					.getLabel()));
		}
	}
}
