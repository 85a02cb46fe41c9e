/*
 * Subclass of the base checked exception that carries only a detail message.
 */
package com.pellato.error;

public class FX168Error extends FX168Exception {
	private static final long serialVersionUID = 1L;

	public FX168Error(String detailMessage) {
		super(detailMessage);
	}


}
