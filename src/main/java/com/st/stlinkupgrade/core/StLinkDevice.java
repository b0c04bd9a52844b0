package com.st.stlinkupgrade.core;

import java.util.Map;

import com.st.stlinkinterface.FirmwareVersion;

/**
 * One ST-Link probe as the controller last read it, with the target mode chosen for its upgrade and
 * the bundled firmware versions it is compared with.
 */
public final class StLinkDevice {

	private String stLinkId;
	private int mode;
	private FirmwareVersion firmwareVersion;
	private boolean inUpgradeMode;
	/**
	 * All devices of one controller share this map, which is kept, not copied.
	 */
	private Map<Integer, FirmwareVersion> lastFirmwareVersions;
	private boolean upgrading = false;
	private int targetMode = 0;

	/**
	 * Mode, version and upgrade mode are read once at the scan and stay as read until a refresh
	 * builds a new device.
	 */
	public StLinkDevice(String stLinkId, int mode, FirmwareVersion firmwareVersion, boolean inUpgradeMode,
			Map<Integer, FirmwareVersion> lastFirmwareVersions) {
		this.stLinkId = stLinkId;
		this.mode = mode;
		this.firmwareVersion = firmwareVersion;
		this.inUpgradeMode = inUpgradeMode;
		this.lastFirmwareVersions = lastFirmwareVersions;
	}

	public final String getStLinkId() {
		return stLinkId;
	}

	public final int getMode() {
		return mode;
	}

	public final FirmwareVersion getFirmwareVersion() {
		return firmwareVersion;
	}

	public final boolean isInUpgradeMode() {
		return inUpgradeMode;
	}

	/**
	 * True while the controller programs the probe.
	 */
	public final boolean isUpgrading() {
		return upgrading;
	}

	public final void setUpgrading(boolean upgrading) {
		this.upgrading = upgrading;
	}

	/**
	 * 0 until a target mode is chosen.
	 */
	public final int getTargetMode() {
		return targetMode;
	}

	public final void setTargetMode(int targetMode) {
		this.targetMode = targetMode;
	}

	/**
	 * The bundled version for the target mode, or for the probe's own mode while no target is
	 * chosen; null where none is bundled.
	 */
	public final FirmwareVersion getLastFirmwareVersion() {
		// Target 0 means none is chosen, so mode 0 can never be a target. For example, a probe in
		// mode 5 with target 7 looks up 7.
		if (0 == targetMode) {
			return lastFirmwareVersions.get(mode);
		}
		return lastFirmwareVersions.get(targetMode);
	}

	/**
	 * The combo box shows the ST-Link ID.
	 */
	@Override
	public final String toString() {
		return stLinkId;
	}

}
