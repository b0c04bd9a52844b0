/*
 * Handles the click that puts the selected device into update mode. It clears the log, shows an
 * indeterminate connecting bar, and posts a connect worker to the event queue, which starts that
 * worker on a new thread. With no device selected, it only clears the log.
 */
package com.st.stlinkupgrade.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

import com.st.stlinkupgrade.core.StLinkDevice;

final class ConnectButtonListener implements ActionListener {

	private UpgradeWindow window;

	ConnectButtonListener(UpgradeWindow window) {
		this.window = window;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (null != window.logLabel) {
			window.logLabel.setText("");
		}
		StLinkDevice device = (StLinkDevice) window.deviceComboBox.getSelectedItem();
		if (null != device) {
			window.connectingBar.setIndeterminate(true);
			window.connectingBar.setVisible(true);
			//Launch the lengthy operation as a background task
			String selectedDeviceName = device.getStLinkId();
			ConnectWorker worker = new ConnectWorker(window, device, selectedDeviceName);
			//Start the lengthy operation from the Event Dispatch Thread
			SwingUtilities.invokeLater(new StartConnectWorkerRunnable(window, worker));
		}
	}

}
