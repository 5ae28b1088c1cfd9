/*
 * Receives the outcome of a license check and records it in the static license flags of
 * WidgetSettings. An allowed or denied result marks the check done and sets the flag, while an
 * error changes neither flag.
 */
package com.syvano.mswpro;

import android.util.Log;

import com.android.vending.licensing.l;

final class LicenseCallback implements l {

	final UpdateService updateService;

	LicenseCallback(UpdateService service) {
		this(service, (byte) 0);
	}

	private LicenseCallback(UpdateService updateservice, byte byte0) {
		updateService = updateservice;
	}

	// License check allowed use
	@Override
	public final void a() {
		Log.d("UpdateService", "License check complete. Allowed.");
		WidgetSettings.markLicenseCheckDone();
		WidgetSettings.setLicensed(true);
	}

	// License check denied use
	@Override
	public final void b() {
		Log.d("UpdateService", "License check complete. Not allowed.");
		WidgetSettings.markLicenseCheckDone();
		WidgetSettings.setLicensed(false);
	}

	// License check failed
	@Override
	public final void c() {
		Log.d("UpdateService", "License check error.");
	}
}
