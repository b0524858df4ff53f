/*
 * A checked exception type for cryptor operations; each constructor passes its message and cause
 * unchanged to Exception.
 */
package com.seltanix.common.utils.jncryptor;

public class CryptorException extends Exception {

	private static final long serialVersionUID = 1L;

	public CryptorException() {
		super();
	}

	public CryptorException(String detailMessage) {
		super(detailMessage);
	}

	public CryptorException(Throwable throwable) {
		super(throwable);
	}

	public CryptorException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
