/*
 * A subtype of CryptorException, so handlers that catch CryptorException also catch it; each
 * constructor forwards its message and cause unchanged.
 */
package com.seltanix.common.utils.jncryptor;

public class InvalidHMACException extends CryptorException {

	private static final long serialVersionUID = 1L;

	public InvalidHMACException() {
		super();
	}

	public InvalidHMACException(String detailMessage) {
		super(detailMessage);
	}

	public InvalidHMACException(Throwable throwable) {
		super(throwable);
	}

	public InvalidHMACException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
