/*
 * Throws NullPointerException carrying the given message when the argument is null.
 */
package com.seltanix.common.utils.jncryptor;

class Validate {

	static void notNull(Object object, String message) {
		if (object == null) {
			throw new NullPointerException(message);
		}
	}
}
