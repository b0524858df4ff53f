package com.seltanix.common.utils.jncryptor;

import javax.crypto.SecretKey;

/**
 * A key derived from a password together with the salt it was derived with.
 */
public class PasswordKey {

	private final SecretKey key;
	private final byte[] salt;

	PasswordKey(SecretKey key, byte[] salt) {
		Validate.notNull(key, "Key cannot be null.");
		Validate.notNull(salt, "Salt cannot be null.");
		this.key = key;
		this.salt = salt.clone();
	}

	public SecretKey getKey() {
		return key;
	}

	public byte[] getSalt() {
		return salt.clone();
	}
}
