/*
 * Applies one progress value on the event dispatch thread: zero or more shows the bar at that
 * value, and a negative value hides it.
 */
package com.st.stlinkupgrade.gui;

final class SetProgressRunnable implements Runnable {

	private UpgradeWindow window;
	private int value;
	
	SetProgressRunnable(UpgradeWindow window, int value) {
		this.window = window;
		this.value = value;
	}
	
	@Override
	public final void run() {
		if (value >= 0) {
			window.progressBar.setVisible(true);
			window.progressBar.setValue(value);
		} 
		else {
			window.progressBar.setVisible(false);
		}
	}
}
