/*
 * Subclass of the base checked exception that carries only a detail message.
 */
package com.pellato.error;

public class FX168CredentialsException extends FX168Exception {
	private static final long serialVersionUID = 1L;

	public FX168CredentialsException(String detailMessage) {
		super(detailMessage);
	} 
}
