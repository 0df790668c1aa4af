package MyLibrary;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class ConvertPasswordToMd5 {
	
	/**
	 * The MD5 of the text's bytes as 32 lowercase hex digits, leading zeros kept.
	 */
	public static String convertPasswordToMd5(String password) throws NoSuchAlgorithmException {
		byte[] hash = MessageDigest.getInstance("MD5").digest(password.getBytes());
		return String.format("%032x", new BigInteger(1, hash));
	}
}
