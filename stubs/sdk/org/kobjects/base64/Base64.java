// Stand-in for kobjects' org.kobjects.base64.Base64 (shipped inside ksoap2-android, not served by any
// registry): standard Base64 (with '=' padding), lines broken with "\r\n" after every 60 characters
// (no break at the end).
package org.kobjects.base64;

public class Base64 {

	public static String encode(byte[] data) {
		return java.util.Base64.getMimeEncoder(60, new byte[] { '\r', '\n' }).encodeToString(data);
	}
}
