package com.seltanix.common.utils.jncryptor;

/**
 * The data is too short or its header is not one this cryptor reads.
 */
public class InvalidDataException extends CryptorException {

	private static final long serialVersionUID = 1L;

	public InvalidDataException(String detailMessage) {
		super(detailMessage);
	}
}
