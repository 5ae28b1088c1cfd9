// Stand-in for the licence library's checker. The licence server can't be had here, so every
// check is refused through the callback's b().
package com.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {

	/**
	 * All three arguments are ignored; the library's checker keeps them and uses the public key to
	 * verify the server's answer.
	 */
	public LicenseChecker(Context context, ServerManagedPolicy policy, String publicKey) {
	}

	public synchronized void checkAccess(LicenseCheckerCallback callback) {
		callback.b();
	}

	public synchronized void onDestroy() {
	}
}
