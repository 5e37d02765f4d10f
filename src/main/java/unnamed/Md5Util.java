package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 helpers over the UTF-8 bytes of a string.
 */
public class Md5Util {

    /**
     * get md5 result with lower case
     *
     * @param s the input string
     * @return the md5 result
     * @throws java.io.UnsupportedEncodingException
     * @throws java.security.NoSuchAlgorithmException
     *
     */
    public static String md5(String s) throws UnsupportedEncodingException,
            NoSuchAlgorithmException {
        return md5WithCase(s, false);
    }

    /**
     * get md5 with specific case
     *
     * @param s the input string
     * @param upperCase is upper case
     * @return the md5 result
     * @throws java.io.UnsupportedEncodingException
     * @throws java.security.NoSuchAlgorithmException
     *
     */
    public static String md5WithCase(String s, boolean upperCase) throws UnsupportedEncodingException,
            NoSuchAlgorithmException {
        byte[] bytes = md5Bytes(s);
        return HexUtil.toHexString(bytes, upperCase);
    }


    /**
     * get md5 result as a byte[16]
     *
     * @param s the input string
     * @return the md5 result
     * @throws java.io.UnsupportedEncodingException
     * @throws java.security.NoSuchAlgorithmException
     *
     */
    public static byte[] md5Bytes(String s) throws UnsupportedEncodingException,
            NoSuchAlgorithmException {
        // The encoding is fixed so the same string gives the same hash on every platform default
        // charset.
        byte[] buffer = s.getBytes("utf-8");
        return digest(buffer);
    }

    /**
     * A new MessageDigest is taken per call, so concurrent callers never share digest state.
     */
    public static byte[] digest(byte[] input)
            throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        return md.digest(input);
    }
}
