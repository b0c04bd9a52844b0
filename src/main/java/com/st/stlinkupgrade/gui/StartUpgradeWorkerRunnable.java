package com.st.stlinkupgrade.gui;

import javax.swing.SwingWorker;

/**
 * Starts the worker on a new thread. The worker's run calls doInBackground, and done follows on
 * the Event Dispatch Thread.
 */
final class StartUpgradeWorkerRunnable implements Runnable {

	private SwingWorker worker;

	StartUpgradeWorkerRunnable(UpgradeButtonListener upgradeButtonListener, SwingWorker worker) {
		this.worker = worker;
	}

	@Override
	public final void run() {
		// Run the lengthy operation in its own thread
		Thread t = new Thread(worker);
		t.start();
	}

}
