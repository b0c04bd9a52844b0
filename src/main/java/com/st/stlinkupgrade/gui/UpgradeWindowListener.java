package com.st.stlinkupgrade.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Ends the program when the window is closed.
 */
final class UpgradeWindowListener extends WindowAdapter {

	private UpgradeWindow window;

	UpgradeWindowListener(UpgradeWindow window) {
		this.window = window;
	}

	@Override
	public final void windowClosing(WindowEvent e) {
		window.dispose();
		// This ends the JVM at once, even while other threads still run.
		System.exit(0);
	}

}
