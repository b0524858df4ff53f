/*
 * Parses the fixed-layout header at the start of a byte array. The layout is a version byte that
 * must equal 3, then an options byte that must be 0x00 or 0x01, then two 8-byte salts when bit
 * 0x01 is set, then a 16-byte IV. The constructor checks the total length only after reading the
 * options byte, because the required size depends on it, and it fills every field exactly once.
 */
package com.seltanix.common.utils.jncryptor;

class AES256v2HeaderData {

	/**
	 * One version byte, one options byte and a 16-byte IV: 1 + 1 + 16 = 18 bytes.
	 */
	private static final int SIZE_WITHOUT_PASSWORD = 1 + 1 + 16;
	/**
	 * Adds the two 8-byte salts: 18 + 8 + 8 = 34 bytes.
	 */
	private static final int SIZE_WITH_PASSWORD = SIZE_WITHOUT_PASSWORD + 8 + 8;

	private final byte version;
	private final byte options;
	private final byte[] encryptionSalt;
	private final byte[] hmacSalt;
	private final byte[] iv;
	private final boolean isPasswordBased;

	AES256v2HeaderData(byte[] data) throws InvalidDataException {
		Validate.notNull(data, "Data cannot be null.");

		// This check covers only the version and options bytes; the full length check follows once
		// the layout is known.
		if (data.length < 2) {
			throw new InvalidDataException("Not enough data to read header.");
		}

		int index = 0;

		this.version = data[index++];
		if (this.version != 3) {
			throw new InvalidDataException(
					String.format("Expected version %d but found %d.", 3, this.version));
		}

		this.options = data[index++];
		if (!(options == 0x00 || options == 0x01)) {
			throw new InvalidDataException("Unrecognised bit in the options byte.");
		}

		// For example, options 0x01 sets this to true and requires 34 bytes, while 0x00 requires
		// 18.
		this.isPasswordBased = (this.options & 0x01) == 0x01;

		int minimumSize;
		if (this.isPasswordBased) {
			minimumSize = SIZE_WITH_PASSWORD;
		} else {
			minimumSize = SIZE_WITHOUT_PASSWORD;
		}
		if (data.length < minimumSize) {
			throw new InvalidDataException(String.format("Data must be a minimum length of %d bytes, but found %d bytes.", minimumSize, data.length));
		}

		if (this.isPasswordBased) {
			this.encryptionSalt = new byte[8];
			System.arraycopy(data, index, this.encryptionSalt, 0, this.encryptionSalt.length);
			index += this.encryptionSalt.length;

			this.hmacSalt = new byte[8];
			System.arraycopy(data, index, this.hmacSalt, 0, this.hmacSalt.length);
			index += this.hmacSalt.length;
		} else {
			// Both salts stay null for a header without a password, so callers must check
			// isPasswordBased before reading them.
			this.encryptionSalt = null;
			this.hmacSalt = null;
		}

		// The IV starts at offset 18 with a password and at offset 2 without one; any bytes after
		// it are left unread.
		this.iv = new byte[16];
		System.arraycopy(data, index, this.iv, 0, this.iv.length);
		index += this.iv.length;
	}

	static int getSizeWithPassword() {
		return SIZE_WITH_PASSWORD;
	}

	static int getSizeWithoutPassword() {
		return SIZE_WITHOUT_PASSWORD;
	}

	byte getVersion() {
		return this.version;
	}

	byte getOptions() {
		return this.options;
	}

	byte[] getEncryptionSalt() {
		return this.encryptionSalt;
	}

	byte[] getHmacSalt() {
		return this.hmacSalt;
	}

	byte[] getIv() {
		return this.iv;
	}

	boolean isPasswordBased() {
		return this.isPasswordBased;
	}
}
