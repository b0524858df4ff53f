/*
 * Every encryptData overload ends in the private encrypt, which writes the version 3 layout. Both
 * decryptData overloads parse the header, reject data whose password flag does not match the call,
 * and hand over to decrypt, which checks the HMAC before decrypting anything. Password calls use
 * keyForPassword to derive separate encryption and HMAC keys from one password with two salts. The
 * iteration count is instance state shared by every derivation and is not written into the output,
 * so encryption and decryption must use the same setting.
 */
package com.seltanix.common.utils.jncryptor;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Version 3 data format: version byte 3, options byte (1 when password-based), for passwords an
 * 8-byte encryption salt and an 8-byte HMAC salt, a 16-byte IV, the AES-256-CBC ciphertext
 * (PKCS#5 padding), then an HMAC-SHA256 over everything before it. Password keys come from
 * PBKDF2 with HMAC-SHA1.
 */
public class AES256JNCryptor implements JNCryptor {

	private static final int VERSION = 3;
	private static final int SALT_LENGTH = 8;
	private static final int IV_LENGTH = 16;
	private static final int HMAC_SIZE = 32;
	private static final int KEY_BITS = 256;
	private static final int DEFAULT_ITERATIONS = 10000;

	/**
	 * One shared generator supplies every salt and IV; none of them is ever reused from a caller
	 * unless passed in explicitly.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * Read on each call to keyForPassword. Data made after setPBKDFIterations(n) decrypts only on
	 * an instance set to the same n.
	 */
	private int iterations = DEFAULT_ITERATIONS;

	@Override
	public int getVersionNumber() {
		return VERSION;
	}

	@Override
	public int getPBKDFIterations() {
		return iterations;
	}

	@Override
	public void setPBKDFIterations(int iterations) {
		if (iterations < 1) {
			throw new IllegalArgumentException("Iterations must be at least 1.");
		}
		this.iterations = iterations;
	}

	@Override
	public SecretKey keyForPassword(char[] password, byte[] salt) throws CryptorException {
		Validate.notNull(password, "Password cannot be null.");
		Validate.notNull(salt, "Salt cannot be null.");
		try {
			SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
			// KEY_BITS 256 gives a 32-byte key tagged "AES". The same password with the encryption
			// salt and with the HMAC salt yields two unrelated keys.
			byte[] key = factory.generateSecret(new PBEKeySpec(password, salt, iterations, KEY_BITS)).getEncoded();
			return new SecretKeySpec(key, "AES");
		} catch (GeneralSecurityException e) {
			throw new CryptorException("Failed to derive a key from the password.", e);
		}
	}

	@Override
	public PasswordKey getPasswordKey(char[] password) throws CryptorException {
		// The fresh 8-byte salt is kept in the PasswordKey so that encrypt can write it into the
		// header for later decryption.
		byte[] salt = randomBytes(SALT_LENGTH);
		return new PasswordKey(keyForPassword(password, salt), salt);
	}

	@Override
	public byte[] encryptData(byte[] data, char[] password) throws CryptorException {
		// Three independent random values: two salts so the two derived keys differ, and a new IV
		// for each call.
		return encryptData(data, password, randomBytes(SALT_LENGTH), randomBytes(SALT_LENGTH), randomBytes(IV_LENGTH));
	}

	@Override
	public byte[] encryptData(byte[] data, char[] password, byte[] encryptionSalt, byte[] hmacSalt, byte[] iv)
			throws CryptorException {
		Validate.notNull(data, "Data cannot be null.");
		// Two full PBKDF2 runs, so each password encryption costs twice the iteration count.
		SecretKey encryptionKey = keyForPassword(password, encryptionSalt);
		SecretKey hmacKey = keyForPassword(password, hmacSalt);
		return encrypt(data, encryptionKey, hmacKey, encryptionSalt, hmacSalt, iv);
	}

	@Override
	public byte[] encryptData(byte[] plaintext, PasswordKey encryptionKey, PasswordKey hmacKey) throws CryptorException {
		Validate.notNull(encryptionKey, "Encryption key cannot be null.");
		Validate.notNull(hmacKey, "HMAC key cannot be null.");
		return encrypt(plaintext, encryptionKey.getKey(), hmacKey.getKey(), encryptionKey.getSalt(), hmacKey.getSalt(),
				randomBytes(IV_LENGTH));
	}

	@Override
	public byte[] encryptData(byte[] plaintext, SecretKey encryptionKey, SecretKey hmacKey) throws CryptorException {
		// Null salts make encrypt set the options byte to 0 and omit both salts; such data opens
		// only through the SecretKey decryptData.
		return encrypt(plaintext, encryptionKey, hmacKey, null, null, randomBytes(IV_LENGTH));
	}

	@Override
	public byte[] decryptData(byte[] ciphertext, char[] password) throws CryptorException {
		AES256v2HeaderData header = new AES256v2HeaderData(ciphertext);
		// The mismatch is rejected before any costly key derivation takes place.
		if (!header.isPasswordBased()) {
			throw new InvalidDataException("Ciphertext was not encrypted with a password.");
		}
		return decrypt(ciphertext, header, keyForPassword(password, header.getEncryptionSalt()),
				keyForPassword(password, header.getHmacSalt()));
	}

	@Override
	public byte[] decryptData(byte[] ciphertext, SecretKey encryptionKey, SecretKey hmacKey) throws CryptorException {
		AES256v2HeaderData header = new AES256v2HeaderData(ciphertext);
		if (header.isPasswordBased()) {
			throw new InvalidDataException("Ciphertext was encrypted with a password.");
		}
		return decrypt(ciphertext, header, encryptionKey, hmacKey);
	}

	/**
	 * Salts are written only for password-based data (both non-null).
	 */
	private byte[] encrypt(byte[] plaintext, SecretKey encryptionKey, SecretKey hmacKey, byte[] encryptionSalt,
						   byte[] hmacSalt, byte[] iv) throws CryptorException {
		Validate.notNull(plaintext, "Plaintext cannot be null.");
		Validate.notNull(encryptionKey, "Encryption key cannot be null.");
		Validate.notNull(hmacKey, "HMAC key cannot be null.");
		if (iv == null || iv.length != IV_LENGTH) {
			throw new IllegalArgumentException("IV must be " + IV_LENGTH + " bytes.");
		}
		// Both salts must be present. If only one is non-null, the data is written as key-based
		// and neither salt goes into the header.
		boolean passwordBased = encryptionSalt != null && hmacSalt != null;
		if (passwordBased && (encryptionSalt.length != SALT_LENGTH || hmacSalt.length != SALT_LENGTH)) {
			throw new IllegalArgumentException("Salts must be " + SALT_LENGTH + " bytes.");
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, encryptionKey, new IvParameterSpec(iv));
			// PKCS#5 pads to the next multiple of 16, always adding at least one byte: 20 bytes of
			// plaintext give 32, and exactly 16 also give 32.
			byte[] body = cipher.doFinal(plaintext);

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(VERSION);
			out.write(passwordBased ? 1 : 0);
			if (passwordBased) {
				out.write(encryptionSalt);
				out.write(hmacSalt);
			}
			out.write(iv);
			out.write(body);
			byte[] signed = out.toByteArray();
			// The HMAC covers every byte written so far. For 20 bytes of plaintext with a
			// password, 1+1+8+8+16+32 = 66 signed bytes plus 32 gives 98; without a password, 50
			// plus 32 gives 82.
			out.write(hmac(hmacKey, signed, signed.length));
			return out.toByteArray();
		} catch (GeneralSecurityException | java.io.IOException e) {
			throw new CryptorException("Failed to encrypt the data.", e);
		}
	}

	private byte[] decrypt(byte[] data, AES256v2HeaderData header, SecretKey encryptionKey, SecretKey hmacKey)
			throws CryptorException {
		int headerSize = header.isPasswordBased() ? AES256v2HeaderData.getSizeWithPassword()
				: AES256v2HeaderData.getSizeWithoutPassword();
		// This check must come first so that signedLength and the ranges used below are never
		// negative.
		if (data.length < headerSize + HMAC_SIZE) {
			throw new InvalidDataException("Data is too short to hold a ciphertext and its HMAC.");
		}
		int signedLength = data.length - HMAC_SIZE;
		try {
			byte[] expected = hmac(hmacKey, data, signedLength);
			byte[] actual = Arrays.copyOfRange(data, signedLength, data.length);
			// MessageDigest.isEqual compares the whole tag. A wrong password yields a different
			// HMAC key and fails here, before any decryption.
			if (!MessageDigest.isEqual(expected, actual)) {
				throw new InvalidHMACException("Incorrect HMAC value.");
			}
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, encryptionKey, new IvParameterSpec(header.getIv()));
			// Only the bytes between the header and the tag are decrypted; the IV is taken from
			// the parsed header.
			return cipher.doFinal(data, headerSize, signedLength - headerSize);
		} catch (GeneralSecurityException e) {
			throw new CryptorException("Failed to decrypt the data.", e);
		}
	}

	private static byte[] hmac(SecretKey hmacKey, byte[] data, int length) throws GeneralSecurityException {
		Mac mac = Mac.getInstance("HmacSHA256");
		// The key is re-wrapped under the HmacSHA256 name because password-derived keys carry the
		// algorithm "AES".
		mac.init(new SecretKeySpec(hmacKey.getEncoded(), "HmacSHA256"));
		// The length argument lets both encrypt and decrypt sign a prefix of an array without
		// copying it.
		mac.update(data, 0, length);
		return mac.doFinal();
	}

	private static byte[] randomBytes(int length) {
		byte[] bytes = new byte[length];
		RANDOM.nextBytes(bytes);
		return bytes;
	}
}
