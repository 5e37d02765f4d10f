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


}
