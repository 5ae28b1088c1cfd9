// Stand-in for the licence library's callback, which can't be had here: a() allowed, b() denied,
// c() the check failed.
package com.android.vending.licensing;

public interface LicenseCheckerCallback {

	void a();

	void b();

	/**
	 * Takes no argument, whereas the library's error callback receives an error code.
	 */
	void c();
}
