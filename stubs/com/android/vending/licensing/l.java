// Stand-in: the licence callback under the name that LicenseCallback implements.
package com.android.vending.licensing;

public interface l extends LicenseCheckerCallback {
}
