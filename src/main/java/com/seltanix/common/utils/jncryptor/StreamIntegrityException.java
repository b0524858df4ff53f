/*
 * Extends IOException rather than CryptorException, so stream methods that declare IOException can
 * throw it; each constructor forwards its message and cause unchanged.
 */
package com.seltanix.common.utils.jncryptor;

import java.io.IOException;

public class StreamIntegrityException extends IOException {

	private static final long serialVersionUID = 1L;

	public StreamIntegrityException() {
		super();
	}

	public StreamIntegrityException(String message) {
		super(message);
	}

	public StreamIntegrityException(Throwable cause) {
		super(cause);
	}

	public StreamIntegrityException(String message, Throwable cause) {
		super(message, cause);
	}
}
