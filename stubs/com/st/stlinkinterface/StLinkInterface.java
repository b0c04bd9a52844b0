package com.st.stlinkinterface;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the USB driver and the ST-Link probes plugged in; no probe is reached. The probes
 * plugged in are the lines of the text file named by the system property stlink.devices, read again
 * at every call, so editing the file plugs and unplugs probes. One probe a line: ST-Link ID, mode,
 * then the ST-Link, JTAG, SWIM, MSD and bridge versions, separated by blanks; '#' starts a comment
 * line. A probe's mode and version are read from its line when it is first seen and then kept in
 * memory, changed only by an upgrade. Programming goes on in memory once started, so a probe
 * unplugged meanwhile is found lost when it leaves update mode. Enter, start and exit return 0, or
 * 4 when the probe is not plugged in.
 */
public final class StLinkInterface {

	private static final int DEVICE_LOST = 4;

	private final Map<String, Probe> probes = new HashMap<String, Probe>();

	public synchronized String[] getDeviceIds() {
		List<String[]> lines = readLines();
		String[] ids = new String[lines.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = lines.get(i)[0];
		}
		return ids;
	}

	public synchronized int getMode(String id) {
		Probe probe = plugged(id);
		return (null == probe) ? 0 : probe.mode;
	}

	public synchronized FirmwareVersion getFirmwareVersion(String id) {
		Probe probe = plugged(id);
		return (null == probe) ? null : probe.version;
	}

	public synchronized boolean isInUpgradeMode(String id) {
		Probe probe = plugged(id);
		return (null != probe) && probe.inUpgradeMode;
	}

	public synchronized int enterUpgradeMode(String id) {
		pause(500);
		Probe probe = plugged(id);
		if (null == probe) {
			return DEVICE_LOST;
		}
		probe.inUpgradeMode = true;
		return 0;
	}

	public synchronized int startUpgrade(String id, int mode, FirmwareVersion version) {
		Probe probe = plugged(id);
		if (null == probe) {
			return DEVICE_LOST;
		}
		probe.progress = 0;
		probe.newMode = mode;
		probe.newVersion = version;
		return 0;
	}

	/**
	 * Programs one more tenth and returns the percent done.
	 */
	public synchronized int getUpgradeProgress(String id) {
		pause(150);
		Probe probe = probes.get(id);
		probe.progress += 10;
		if (100 == probe.progress) {
			probe.mode = probe.newMode;
			probe.version = probe.newVersion;
		}
		return probe.progress;
	}

	public synchronized int exitUpgradeMode(String id) {
		Probe probe = plugged(id);
		if (null == probe) {
			return DEVICE_LOST;
		}
		probe.inUpgradeMode = false;
		return 0;
	}

	/**
	 * The probe's state, or null when its line is not in the file now.
	 */
	private Probe plugged(String id) {
		for (String[] line : readLines()) {
			if (line[0].equals(id)) {
				return probes.get(id);
			}
		}
		return null;
	}

	/**
	 * The probe lines split into fields. No property or no such file gives no line. Probes seen for
	 * the first time are taken into memory.
	 */
	private List<String[]> readLines() {
		List<String[]> lines = new ArrayList<String[]>();
		String fileName = System.getProperty("stlink.devices");
		if (null != fileName) {
			try {
				for (String line : Files.readAllLines(Paths.get(fileName))) {
					line = line.trim();
					if (!line.isEmpty() && !line.startsWith("#")) {
						String[] fields = line.split("\\s+");
						lines.add(fields);
						if (!probes.containsKey(fields[0])) {
							probes.put(fields[0], new Probe(fields));
						}
					}
				}
			} catch (IOException e) {
				// No such file: no probe plugged in
			}
		}
		return lines;
	}

	private static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * What one probe holds.
	 */
	private static final class Probe {

		private int mode;
		private FirmwareVersion version;
		private boolean inUpgradeMode;
		private int progress;
		private int newMode;
		private FirmwareVersion newVersion;

		Probe(String[] fields) {
			mode = Integer.parseInt(fields[1]);
			version = new FirmwareVersion(Integer.parseInt(fields[2]), Integer.parseInt(fields[3]),
					Integer.parseInt(fields[4]), Integer.parseInt(fields[5]), Integer.parseInt(fields[6]));
		}
	}

}
