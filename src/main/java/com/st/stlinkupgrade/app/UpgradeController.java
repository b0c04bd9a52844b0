package com.st.stlinkupgrade.app;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import com.st.stlinkinterface.FirmwareVersion;
import com.st.stlinkinterface.StLinkInterface;
import com.st.stlinkupgrade.core.StLinkDevice;
import com.st.stlinkupgrade.gui.UpgradeWindow;

/**
 * Keeps the list of probes plugged in and runs update mode and upgrades on them, logging into the
 * window and driving its progress bar. The bundled firmware list, firmware.txt, holds one line a
 * mode: the mode, then the ST-Link, JTAG, SWIM, MSD and bridge versions.
 */
public final class UpgradeController {

	private UpgradeWindow window;
	private StLinkInterface stLinkInterface;
	private Map<Integer, FirmwareVersion> lastFirmwareVersions = new HashMap<Integer, FirmwareVersion>();
	/**
	 * A refresh fills a new list and swaps it in with one volatile write, so other threads see
	 * either the old list or the new one whole.
	 */
	private volatile List<StLinkDevice> devices = new ArrayList<StLinkDevice>();

	public UpgradeController(UpgradeWindow window) {
		this.window = window;
		stLinkInterface = new StLinkInterface();
		// The name is relative, so firmware.txt must sit in this class's package,
		// com/st/stlinkupgrade/app.
		Scanner scanner = new Scanner(getClass().getResourceAsStream("firmware.txt"), "UTF-8");
		// Each entry takes six integers. A line short of its five versions makes nextInt throw,
		// and a repeated mode keeps its last line. A line such as "5 2 37 0 26 0" maps mode 5 to
		// versions 2, 37, 0, 26 and 0.
		while (scanner.hasNextInt()) {
			int mode = scanner.nextInt();
			lastFirmwareVersions.put(mode, new FirmwareVersion(scanner.nextInt(), scanner.nextInt(),
					scanner.nextInt(), scanner.nextInt(), scanner.nextInt()));
		}
		scanner.close();
		refreshDevices();
	}

	public final void log(String message) {
		window.appendLog(message);
	}

	/**
	 * Rebuilds the device list from the probes plugged in now, in the driver's order.
	 */
	public final void refreshDevices() {
		List<StLinkDevice> scannedDevices = new ArrayList<StLinkDevice>();
		for (String id : stLinkInterface.getDeviceIds()) {
			scannedDevices.add(new StLinkDevice(id, stLinkInterface.getMode(id), stLinkInterface.getFirmwareVersion(id),
					stLinkInterface.isInUpgradeMode(id), lastFirmwareVersions));
		}
		// Every refresh makes new device objects, so chosen target modes and upgrading flags go
		// back to 0 and false.
		devices = scannedDevices;
	}

	public final int getDeviceCount() {
		return devices.size();
	}

	public final StLinkDevice getDevice(int index) {
		return devices.get(index);
	}

	public final long enterUpgradeMode(StLinkDevice device) {
		long result = stLinkInterface.enterUpgradeMode(device.getStLinkId());
		if (result != 0L) {
			log("Failure entering upgrade mode (Error " + result + ").");
		}
		return result;
	}

	/**
	 * Records the chosen mode as the device's target; 0 when no mode is chosen.
	 */
	public final void setUpgradeMode(int deviceIndex, int mode) {
		getDevice(deviceIndex).setTargetMode(mode);
	}

	/**
	 * Writes the bundled firmware of the target mode, or of the probe's own mode when no target is
	 * chosen, and reports its progress. Returns 0 on success.
	 */
	public final long upgradeFirmware(StLinkDevice device) {
		// This is the same choice getLastFirmwareVersion makes, so the mode and the version sent
		// belong together.
		int mode = device.getTargetMode();
		if (0 == mode) {
			mode = device.getMode();
		}
		FirmwareVersion version = device.getLastFirmwareVersion();
		if (null == version) {
			log("No firmware for mode " + mode + ". Choose a target mode.");
			// The driver, the progress bar and the upgrading flag are left untouched.
			return 1L;
		}
		device.setUpgrading(true);
		window.startProgress(100);
		long result = stLinkInterface.startUpgrade(device.getStLinkId(), mode, version);
		if (result == 0L) {
			int progress = 0;
			// The loop ends only once the driver reports 100 or more. Each report goes to the bar
			// of 100 started above.
			while (progress < 100) {
				progress = stLinkInterface.getUpgradeProgress(device.getStLinkId());
				window.setProgress(progress);
			}
		} else {
			log("Failure starting upgrade (Error " + result + ").");
		}
		device.setUpgrading(false);
		return result;
	}

	public final long exitUpgradeMode(StLinkDevice device) {
		return stLinkInterface.exitUpgradeMode(device.getStLinkId());
	}

}
