/*
 * Appends one message to the window's log label on the event dispatch thread, joining it to
 * earlier text with an HTML line break.
 */
package com.st.stlinkupgrade.gui;

final class AppendLogRunnable implements Runnable {

	private UpgradeWindow window;
	private String text;
	
	AppendLogRunnable(UpgradeWindow window, String text) {
		this.window = window;
		this.text = text;
	}
	
	@Override
	public final void run() {
		String currentText = window.logLabel.getText();
		// An empty label takes the message as is, so a first message gets no HTML wrapper.
		if (currentText.equals("")) {
			window.logLabel.setText(text);
		} else {
			// Update text from Event dispatch thread
			window.logLabel.setText("<html>" + currentText + "<BR>" + text + "</html>");
		}
	}
}
