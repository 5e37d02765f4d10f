package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HexUtil {
	/**
	 * Hashes the string's UTF-8 bytes and returns the 16-byte MD5 digest. A null string throws.
	 */
	public static byte[] md5(String str) throws UnsupportedEncodingException,
			NoSuchAlgorithmException {
		return md5(str.getBytes("utf-8"));
	}

	public static byte[] md5(byte[] data) throws NoSuchAlgorithmException {
		// A new digest per call, because MessageDigest instances are not thread-safe.
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		return md5.digest(data);
	}

	/**
	 * Returns the string's UTF-8 bytes, so a 16-character key stays 16 bytes long.
	 */
	public static byte[] toBytes(String str) {
		return str.getBytes(java.nio.charset.StandardCharsets.UTF_8);
	}

	/**
	 * Two hex digits per byte, in upper or lower case.
	 */
	public static String toHexString(byte[] bytes, boolean upperCase) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(String.format(upperCase ? "%02X" : "%02x", b & 0xff));
		}
		return sb.toString();
	}


}
