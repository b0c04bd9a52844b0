/*
 * Runs the whole program from its entry point: each test writes probe lines to a temporary devices
 * file, points the stlink.devices property at it and calls Main.main, then clicks the window's
 * buttons and checks its labels, log and progress bar. Rewriting the file between steps plugs and
 * unplugs probes. Swing components are read and clicked through onEdt, and waitFor polls until
 * background jobs such as entering update mode or upgrading finish.
 */
package com.st.stlinkupgrade.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.st.stlinkupgrade.app.Main;

/**
 * Runs each job of the window as the program starts it, on probes played by the stand-in.
 */
public final class UpgradeWindowTest {

	/**
	 * Fields are ID, mode, then ST-Link, JTAG, SWIM, MSD and bridge versions; no firmware is
	 * bundled for mode 1, so AAA1's last version shows Unknown.
	 */
	private static final String MODE_1_PROBE = "AAA1 1 0 0 0 0 0";
	private static final String MODE_5_PROBE = "BBB5 5 2 28 18 0 0";
	private static final String MODE_7_PROBE = "CCC7 7 3 5 0 2 0";

	/**
	 * Gives each test a fresh folder, so start creates a new devices file every time.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Path devices;
	private UpgradeWindow window;

	@After
	public void close() throws Exception {
		onEdt(() -> {
			window.dispose();
			return null;
		});
	}

	@Test
	public void startListsTheProbesAndShowsTheFirst() throws Exception {
		start(MODE_5_PROBE, MODE_1_PROBE);
		assertEquals("STLinkUpgrade 3.2.11", window.getTitle());
		// Probes are listed in file order, so BBB5, written first, is selected.
		assertEquals(2, (int) onEdt(() -> window.deviceComboBox.getItemCount()));
		assertEquals("BBB5", onEdt(() -> window.deviceComboBox.getSelectedItem().toString()));
		assertEquals("BBB5", shownId());
		assertEquals("V2J28M18", onEdt(() -> window.firmwareVersionLabel.getText()));
	}

	@Test
	public void selectingAProbeShowsItsVersionsAndButtons() throws Exception {
		start(MODE_1_PROBE, MODE_5_PROBE, MODE_7_PROBE);
		// Only AAA1, selected at start, enters update mode; the probe keeps that state in memory,
		// so selecting it again at the end enables Upgrade.
		openInUpdateMode();
		select(1);
		assertEquals("BBB5", shownId());
		assertEquals("V2J28M18", onEdt(() -> window.firmwareVersionLabel.getText()));
		assertEquals("V2J37M26", onEdt(() -> window.lastFirmwareVersionLabel.getText()));
		// BBB5 is not in update mode, so Upgrade stays disabled and the target mode buttons stay
		// hidden.
		assertFalse(onEdt(() -> window.upgradeButton.isEnabled() || window.stm32OnlyButton.isVisible()));
		select(2);
		assertEquals("V3J5M2", onEdt(() -> window.firmwareVersionLabel.getText()));
		assertEquals("V3J12M3", onEdt(() -> window.lastFirmwareVersionLabel.getText()));
		select(0);
		assertEquals("AAA1", shownId());
		assertEquals("V0J0S0", onEdt(() -> window.firmwareVersionLabel.getText()));
		assertEquals("Unknown", onEdt(() -> window.lastFirmwareVersionLabel.getText()));
		assertTrue(onEdt(() -> window.upgradeButton.isEnabled() && window.stm8Stm32BridgeV3Button.isVisible()));
	}

	@Test
	public void refreshKeepsTheSelectionByStLinkId() throws Exception {
		start(MODE_1_PROBE, MODE_5_PROBE);
		select(1);
		// Swapping the lines moves BBB5 to index 0; refresh finds it again by ID and logs nothing.
		plug(MODE_5_PROBE, MODE_1_PROBE);
		click(window.refreshButton);
		assertEquals(0, (int) onEdt(() -> window.deviceComboBox.getSelectedIndex()));
		assertEquals("BBB5", shownId());
		assertEquals("", onEdt(() -> window.logLabel.getText()));

		plug(MODE_1_PROBE);
		click(window.refreshButton);
		assertEquals("AAA1", shownId());
		assertEquals("Device BBB5 not found. Selecting first one in the list.", onEdt(() -> window.logLabel.getText()));

		// An empty file means no probe is plugged in.
		plug();
		click(window.refreshButton);
		assertEquals("", shownId());
		assertEquals("", onEdt(() -> window.firmwareVersionLabel.getText()));
		assertFalse(onEdt(() -> window.openUpdateButton.isEnabled()));
		assertEquals("Device AAA1 not found. No device connected.", onEdt(() -> window.logLabel.getText()));
	}

	@Test
	public void openInUpdateModeEnablesUpgradeOrLogsTheFailure() throws Exception {
		start(MODE_5_PROBE, MODE_7_PROBE);
		click(window.openUpdateButton);
		// Entering update mode pauses 500 ms, so the connecting bar is still visible right after
		// the click.
		assertTrue(onEdt(() -> window.connectingBar.isVisible()));
		waitFor(() -> !window.connectingBar.isVisible());
		assertTrue(onEdt(() -> window.upgradeButton.isEnabled()));

		select(1);
		// CCC7 is unplugged after it is selected, so entering update mode returns 4, the
		// not-plugged-in code.
		plug(MODE_5_PROBE);
		openInUpdateMode();
		assertTrue(onEdt(() -> window.logLabel.getText()).contains("Failure entering upgrade mode (Error 4)."));
		assertFalse(onEdt(() -> window.upgradeButton.isEnabled()));
	}

	@Test
	public void upgradeWritesTheBundledFirmwareAndLeavesUpdateMode() throws Exception {
		start(MODE_1_PROBE, MODE_5_PROBE);
		openInUpdateMode();
		upgrade();
		// No target is chosen and mode 1 has no bundled firmware, so the upgrade stops before
		// writing and the version is unchanged.
		assertEquals("No firmware for mode 1. Choose a target mode.", onEdt(() -> window.logLabel.getText()));
		assertEquals("V0J0S0", onEdt(() -> window.firmwareVersionLabel.getText()));

		click(window.refreshButton);
		// STM32 only is written as mode 2, which the later refresh reads back from the probe.
		click(window.stm32OnlyButton);
		click(window.upgradeButton);
		// Progress rises 10 percent per poll with a 150 ms pause each, about 1.5 s to reach 100,
		// well inside the 10 s wait.
		waitFor(() -> window.progressBar.isVisible());
		waitFor(() -> window.refreshButton.isEnabled());
		assertEquals(100, (int) onEdt(() -> window.progressBar.getValue()));
		assertEquals("Upgrade successful.", onEdt(() -> window.logLabel.getText()));
		assertEquals("V2J37S0", onEdt(() -> window.firmwareVersionLabel.getText()));
		click(window.refreshButton);
		assertEquals(2, window.controller.getDevice(0).getMode());
		assertEquals("V2J37S0", onEdt(() -> window.firmwareVersionLabel.getText()));
		assertFalse(onEdt(() -> window.upgradeButton.isEnabled()));

		select(1);
		openInUpdateMode();
		// Unplugging BBB5 before the upgrade makes the start return 4.
		plug(MODE_1_PROBE);
		upgrade();
		assertEquals("Failure starting upgrade (Error 4).", onEdt(() -> window.logLabel.getText()));
		// No target mode is chosen for BBB5, so the upgrade writes the bundled firmware of its own
		// mode 5.
		plug(MODE_1_PROBE, MODE_5_PROBE);
		click(window.refreshButton);
		upgrade();
		assertEquals("Upgrade successful.", onEdt(() -> window.logLabel.getText()));
		assertEquals("V2J37M26", onEdt(() -> window.firmwareVersionLabel.getText()));
		click(window.refreshButton);
		assertEquals(5, window.controller.getDevice(1).getMode());
	}

	@Test
	public void eachTargetModeButtonShowsAndInstallsItsMode() throws Exception {
		start(MODE_1_PROBE);
		openInUpdateMode();
		AbstractButton[] buttons = { window.stm32OnlyButton, window.stm8OnlyButton, window.stm32Stm8Button,
				window.stm32MsdVcpButton, window.stm32AudioButton, window.stm8MsdVcpButton,
				window.stm32MsdVcpV3Button, window.stm8Stm32BridgeV3Button };
		String[] versions = { "V2J37S0", "V2J0S7", "V2J37S7", "V2J37M26", "V2J37A27", "V2M27S7", "V3J12M3",
				"V3J12M3B2S1" };
		// Each click records a target mode and shows its bundled version; the last click before
		// the upgrade decides what is written.
		for (int i = 0; i < buttons.length; i++) {
			click(buttons[i]);
			assertEquals(versions[i], onEdt(() -> window.lastFirmwareVersionLabel.getText()));
		}
		click(window.stm8MsdVcpButton);
		upgrade();
		click(window.refreshButton);
		assertEquals(8, window.controller.getDevice(0).getMode());
		assertEquals("V2M27S7", onEdt(() -> window.firmwareVersionLabel.getText()));
	}

	/**
	 * Writes the devices file, starts the program on it and waits for its window.
	 */
	private void start(String... probes) throws Exception {
		devices = folder.newFile("devices.txt").toPath();
		plug(probes);
		// Set before Main.main so the first device scan, run in the controller's constructor,
		// already reads this file.
		System.setProperty("stlink.devices", devices.toString());
		Main.main(new String[0]);
		// Main.main only queues the window's creation, so poll for a showing UpgradeWindow;
		// isShowing skips windows disposed by earlier tests.
		waitFor(() -> {
			window = (UpgradeWindow) Arrays.stream(Frame.getFrames())
					.filter(frame -> frame instanceof UpgradeWindow && frame.isShowing()).findFirst().orElse(null);
			return null != window;
		});
	}

	private void plug(String... probes) throws Exception {
		// Files.write replaces the whole file, so the listed probes are exactly the ones plugged
		// in afterwards.
		Files.write(devices, Arrays.asList(probes));
	}

	private void select(int index) throws Exception {
		onEdt(() -> {
			window.deviceComboBox.setSelectedIndex(index);
			return null;
		});
	}

	private void click(AbstractButton button) throws Exception {
		onEdt(() -> {
			button.doClick();
			return null;
		});
	}

	private void openInUpdateMode() throws Exception {
		click(window.openUpdateButton);
		waitFor(() -> !window.connectingBar.isVisible());
	}

	private void upgrade() throws Exception {
		click(window.upgradeButton);
		waitFor(() -> window.refreshButton.isEnabled());
	}

	private String shownId() throws Exception {
		// stlinkIdLabel is private, unlike the package-private fields the tests read directly.
		Field field = UpgradeWindow.class.getDeclaredField("stlinkIdLabel");
		field.setAccessible(true);
		return onEdt(() -> ((JLabel) field.get(window)).getText());
	}

	/**
	 * Polls the condition on the Event Dispatch Thread, then lets the log messages posted meanwhile
	 * run.
	 */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// Ten seconds at most, polling every 20 ms.
		long end = System.currentTimeMillis() + 10000;
		while (!onEdt(condition)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
		// invokeAndWait runs after the events already queued, so log updates posted by the
		// finished job are applied before the caller checks them.
		onEdt(() -> null);
	}

	private static <T> T onEdt(Callable<T> task) throws Exception {
		// FutureTask carries the result back to the test thread, or the task's exception wrapped
		// in ExecutionException by get.
		FutureTask<T> future = new FutureTask<T>(task);
		SwingUtilities.invokeAndWait(future);
		return future.get();
	}

}
