package com.seldelin.shared.license;

/**
 * Licence type of the device, stored by the Home app under PREF_016 as {@link #type}. DANEW
 * devices show the image title button in the Home app's navigation bar.
 */
public enum LicenseType {
	NOT_DEFINED_YET(-1),
	DANEW(1);

	public final int type;

	LicenseType(final int type) {
		this.type = type;
	}
}
