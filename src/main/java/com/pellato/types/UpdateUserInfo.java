/*
 * Carries a single int Status and is serializable under a fixed serialVersionUID of 1.
 */
package com.pellato.types;

import com.pellato.parser.FX168Type;

import java.io.Serializable;

public class UpdateUserInfo implements Serializable, FX168Type {
	private static final long serialVersionUID = 1L;
	private int Status;

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}
	
}
