/*
 * Offers two unrelated reversible string transforms: AES encryption under a key built from the
 * constant byte array, returned as Base64, and a position-dependent character shift with its
 * inverse. Each encrypt or decrypt call builds a fresh key and Cipher, and null, empty input or
 * any exception yields null. main reads lines until quit, exit or end of input, printing each one
 * encrypted and then decrypted.
 */
package com.seldatix.disaManager.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import java.util.Base64;

public class SimpleEncoder {

	private static final String ALGO = "AES";
	private static final byte[] keyValue = new byte[] { 'C', 'H', 'A', 'N', 'G', 'E', '_', 'M', 'E', '_', 'K', 'E', 'Y', '_', '1', '6' };

	public static String encrypt(String data) {
		if (data == null || data.length() == 0) {
			return null;
		}
		try {
			Key key = generateKey();
			Cipher cipher = Cipher.getInstance(ALGO);
			cipher.init(Cipher.ENCRYPT_MODE, key);
			// getBytes here and new String in decrypt both use the platform default charset, so
			// non-ASCII text round-trips only when both sides run with the same one.
			byte[] encVal = cipher.doFinal(data.getBytes());
			String encryptedValue = Base64.getEncoder().encodeToString(encVal);
			return encryptedValue;
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String decrypt(String encryptedData) {
		if (encryptedData == null || encryptedData.length() == 0) {
			return null;
		}
		try {
			Key key = generateKey();
			Cipher cipher = Cipher.getInstance(ALGO);
			cipher.init(Cipher.DECRYPT_MODE, key);
			// The MIME decoder ignores line breaks and other characters outside the Base64
			// alphabet, so wrapped Base64 still decodes.
			byte[] decordedValue = Base64.getMimeDecoder().decode(encryptedData);
			byte[] decValue = cipher.doFinal(decordedValue);
			String decryptedValue = new String(decValue);
			return decryptedValue;
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static Key generateKey() throws Exception {
		Key key = new SecretKeySpec(keyValue, ALGO);
		return key;
	}

	public static String encodeString(String key) {
		if (key == null || key.length() == 0) {
			return "";
		}

		int iLen = key.length();
		StringBuffer encodeBuf = new StringBuffer();
		// Even positions shift down by (length - index) and odd positions shift up by (length +
		// index). For example, "ab" becomes '_' (97-2) and 'e' (98+2+1), giving "_e".
		for (int iCnt = 0; iCnt < iLen; iCnt++) {
			if (iCnt % 2 == 0) {
				encodeBuf.append((char) ((byte) key.charAt(iCnt) - iLen + iCnt));
			} else {
				encodeBuf.append((char) ((byte) key.charAt(iCnt) + iLen + iCnt));
			}
		}
		return encodeBuf.toString();
	}

	public static String decodeString(String key) {
		if (key == null || key.length() == 0) {
			return "";
		}
		
		int iLen = key.length();
		StringBuffer decodeBuf = new StringBuffer();
		for (int iCnt = 0; iCnt < iLen; iCnt++) {
			if (iCnt % 2 == 0) {
				// Undoes encodeString position by position using the same length, so "_e" returns
				// to "ab"; this works only if the encoded string's length is unchanged.
				decodeBuf.append((char) ((byte) key.charAt(iCnt) + iLen - iCnt));
			} else {
				decodeBuf.append((char) ((byte) key.charAt(iCnt) - iLen - iCnt));
			}
		}
		return decodeBuf.toString();
	}

	public static void main(String[] args) {
		
		String key = "";
		boolean type = true;
		
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
		System.out.println("Enter \"quit\" or \"exit\" to quit the program.");
		
		while(true) {
			System.out.print("Enter the password to encrypt(decrypt) : ");
			try {
				key = br.readLine();
			} catch (IOException e) {
				e.printStackTrace();
			}
		
			// end of input also quits
			if (key == null || key.equalsIgnoreCase("quit") || key.equalsIgnoreCase("exit")) {
				break;
			}

			String encodeKey = encrypt(key);
			System.out.println("Encode Key: " + encodeKey);
			
			String decodeKey = decrypt(encodeKey);
			System.out.println("Decode Key: " + decodeKey);
			
		}

	}

}
