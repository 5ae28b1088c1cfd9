// Stand-in for the licence library's obfuscator: only the constructor that UpdateService calls.
package com.android.vending.licensing;

public class AESObfuscator {

	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
	}
}
