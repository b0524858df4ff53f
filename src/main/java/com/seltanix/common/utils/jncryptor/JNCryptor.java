package com.seltanix.common.utils.jncryptor;

import javax.crypto.SecretKey;

/**
 * Encrypts and decrypts either from a password, with salts derived keys, or from caller-supplied
 * keys. The password paths use the PBKDF iteration count set through setPBKDFIterations, so
 * encrypting and decrypting the same data must use the same count.
 */
public interface JNCryptor {

	/**
	 * @return The version number of this cryptor.
	 */
	int getVersionNumber();

	/**
	 * Encrypts the given data using a password and default password processing options such as number of iterations.
	 *
	 * @param data Data to encrypt.
	 * @param password The password for encrypting <code>data</code>.
	 * @return Ciphertext
	 */
	byte[] encryptData(byte[] data, char[] password) throws CryptorException;

	/**
	 * Encrypts the given data using a password, the given salts and IV.
	 *
	 * @param data Data to encrypt.
	 */
	byte[] encryptData(byte[] data, char[] password, byte[] encryptionSalt, byte[] hmacSalt, byte[] iv)
			throws CryptorException;

	/**
	 * Decrypts the given data using a password and default password processing options such as number of iterations.
	 *
	 * @param ciphertext Data to decrypt.
	 * @param password The password for decrypting <code>ciphertext</code>.
	 * @return Plaintext
	 */
	byte[] decryptData(byte[] ciphertext, char[] password) throws CryptorException;

	/**
	 * Decrypts the given data using keys that were previously found.
	 *
	 * @param ciphertext The encrypted data.
	 * @param encryptionKey The key used for encrypting <code>ciphertext</code>.
	 * @param hmacKey The key used for signing <code>ciphertext</code>.
	 * @return Plaintext
	 */
	byte[] decryptData(byte[] ciphertext, SecretKey encryptionKey, SecretKey hmacKey)
			throws CryptorException;

	/**
	 * Returns a password key that was generated using the given password and default option such as number of
	 * iterations.
	 */
	PasswordKey getPasswordKey(char[] password) throws CryptorException;

	/**
	 * Derives a key from the password and salt using the current PBKDF iteration count. The same
	 * password with a different salt or count gives a different key.
	 */
	SecretKey keyForPassword(char[] password, byte[] salt) throws CryptorException;

	/**
	 * @return The number of PBKDF iterations appropriate for the encryptor.
	 */
	int getPBKDFIterations();

	/**
	 * @param iterations Sets the number of PBKDF iterations used when calling <code>encryptData()</code>,
	 * <code>decryptData()</code> and <code>keyForPassword()</code>. The higher the number of iterations the greater
	 * the time required to generate a key.
	 */
	void setPBKDFIterations(int iterations);

	/**
	 * Allows the caller to provide their own keys and returns the resulting ciphertext.
	 */
	byte[] encryptData(byte[] plaintext, SecretKey encryptionKey, SecretKey hmacKey) throws CryptorException;

	/**
	 * Allows the caller to provide their own key and salt and returns the resulting ciphertext.
	 */
	byte[] encryptData(byte[] plaintext, PasswordKey encryptionKey, PasswordKey hmacKey) throws CryptorException;
}
