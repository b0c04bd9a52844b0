package com.st.stlinkupgrade.app;

import javax.swing.SwingUtilities;

import com.st.stlinkupgrade.gui.UpgradeWindow;

/**
 * Starts the program: the window and its controller, initialized on the Event Dispatch Thread.
 */
public final class Main {

	public static void main(String[] args) {
		// Swing components must be built and first touched on the Event Dispatch Thread, not on
		// main.
		SwingUtilities.invokeLater(() -> {
			UpgradeWindow window = new UpgradeWindow();
			window.initialize(new UpgradeController(window));
		});
	}

}
