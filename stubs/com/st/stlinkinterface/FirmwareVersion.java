package com.st.stlinkinterface;

/**
 * Stand-in for the USB driver's firmware version: the version numbers of a probe's parts.
 */
public final class FirmwareVersion {

	public final int stlinkVersion;
	public final int jtagVersion;
	public final int swimVersion;
	public final int msdVersion;
	public final int bridgeVersion;

	public FirmwareVersion(int stlinkVersion, int jtagVersion, int swimVersion, int msdVersion, int bridgeVersion) {
		this.stlinkVersion = stlinkVersion;
		this.jtagVersion = jtagVersion;
		this.swimVersion = swimVersion;
		this.msdVersion = msdVersion;
		this.bridgeVersion = bridgeVersion;
	}

}
