/*
 * Runs one firmware upgrade off the event dispatch thread for the controller index captured when
 * Upgrade was clicked, then restores the window in done(). The device list and refresh button stay
 * disabled until done(), so the index keeps pointing at the same device. On success, done() takes
 * the device out of upgrade mode and logs the outcome. Otherwise it only hides the progress bar
 * and unlocks the list controls.
 */
package com.st.stlinkupgrade.gui;

import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

final class UpgradeWorker extends SwingWorker {

	private int deviceIndex;
	private UpgradeButtonListener upgradeListener;

	UpgradeWorker(UpgradeButtonListener upgradeListener, int deviceIndex) {
		super();
		this.upgradeListener = upgradeListener;
		this.deviceIndex = deviceIndex;
	}

	// Executed once doInBackground() is done
	@Override
	public final void done() {
		// Failure code kept when the task result can't be read
		long result = 52L;
		try {
			// done() runs after doInBackground has finished, so get() returns at once. The result
			// is unboxed as a Long status, with 0 meaning success.
			result = (Long) get();
		}
		catch (InterruptedException e) {
			upgradeListener.window.controller.log("Can't get result from programming task");
		}
		catch (ExecutionException e) {
			upgradeListener.window.controller.log("Can't get result from programming task");
		}
		upgradeListener.window.progressBar.setVisible(false);
		// Any nonzero status, including 52 when the result couldn't be read, skips the exit step.
		// Upgrade and Open in update mode then stay disabled, as UpgradeButtonListener left them.
		if (result == 0L) {
			// Try exiting upgrade mode
			long exitResult = upgradeListener.window.controller.exitUpgradeMode(upgradeListener.window.controller.getDevice(deviceIndex));
			upgradeListener.window.upgradeButton.setEnabled(false);
			upgradeListener.window.setRadioButtonsVisible(false);
			upgradeListener.window.openUpdateButton.setEnabled(true);
			// The last-version text is copied as the current version; the device is not read
			// again.
			upgradeListener.window.firmwareVersionLabel.setText(upgradeListener.window.lastFirmwareVersionLabel.getText());
			if (exitResult != 0L) {
				// Status 4 is reported as a lost device; any other nonzero status is logged with
				// its number.
				if (exitResult == 4L) {
					upgradeListener.window.controller.log("ST-Link device lost when exiting upgrade mode.");
				} else {
					upgradeListener.window.controller.log("Failure exiting upgrade mode (Error " + exitResult + ").");
				}
			} else {
				upgradeListener.window.controller.log("Upgrade successful.");
			}
		}
		// These two are re-enabled whatever the result, ending the lock set by
		// UpgradeButtonListener.
		upgradeListener.window.refreshButton.setEnabled(true);
		upgradeListener.window.deviceComboBox.setEnabled(true);
	}

	// Lengthy operation done asynchronously
	@Override
	protected final Object doInBackground() {
		return upgradeListener.window.controller.upgradeFirmware(upgradeListener.window.controller.getDevice(deviceIndex));
	}

}
