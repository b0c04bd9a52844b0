/*
 * Starts a firmware upgrade of the selected device. It maps the chosen radio button to a mode
 * number, hands that mode to the controller, and locks the controls. It then posts an
 * UpgradeWorker to the event queue, which runs it on a new thread. With no selection, it only
 * clears the log.
 */
package com.st.stlinkupgrade.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class UpgradeButtonListener implements ActionListener {
	
	final UpgradeWindow window; 

	UpgradeButtonListener(UpgradeWindow window) {
		this.window = window;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (null != window.logLabel) {
			window.logLabel.setText("");
		}
		int deviceIndex = window.deviceComboBox.getSelectedIndex();
		if (deviceIndex >= 0) {
			// Mode 0 stays when no button is selected. The button group allows at most one
			// selection, so the order of these checks never changes the result.
			int mode = 0;
			if (window.stm32OnlyButton.isSelected()) {
				mode = 2;
			}
			if (window.stm8OnlyButton.isSelected()) {
				mode = 3;
			}
			if (window.stm32Stm8Button.isSelected()) {
				mode = 4;
			}
			if (window.stm32MsdVcpButton.isSelected()) {
				mode = 5;
			}
			if (window.stm32AudioButton.isSelected()) {
				mode = 6;
			}
			if (window.stm32MsdVcpV3Button.isSelected()) {
				mode = 7;
			}
			if (window.stm8Stm32BridgeV3Button.isSelected()) {
				mode = 9;
			}
			if (window.stm8MsdVcpButton.isSelected()) {
				mode = 8;
			}
			
			// The combo index is passed as the controller index; refreshDeviceList keeps both
			// lists in the same order.
			window.controller.setUpgradeMode(deviceIndex, mode);
			
			// These stay disabled until UpgradeWorker.done re-enables the refresh button and
			// device list. Open in update mode comes back only after a successful upgrade.
			window.upgradeButton.setEnabled(false);
			window.setRadioButtonsVisible(false);
			window.openUpdateButton.setEnabled(false);
			window.refreshButton.setEnabled(false);
			window.deviceComboBox.setEnabled(false);
			//Launch the firmware upgrade operation as a background task
			UpgradeWorker worker = new UpgradeWorker(this, deviceIndex);
	        //Start the upgrade operation from the Event Dispatch Thread
	        SwingUtilities.invokeLater(
	        		new StartUpgradeWorkerRunnable(this, worker));
		}
	}

}
