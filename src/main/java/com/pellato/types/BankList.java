/*
 * Serializable holder of one bank's code and name. The code can only be written, because there is
 * a setter for it but no getter.
 */
package com.pellato.types;

import java.io.Serializable;

/**
 * 银行：代码和名称
 */
public class BankList implements Serializable, FX168Type {
	private static final long serialVersionUID = 1L;
	private String bankcode;
	private String BankName;

	public void setBankcode(String bankcode) {
		this.bankcode = bankcode;
	}

	public String getBankName() {
		return BankName;
	}

	public void setBankName(String bankName) {
		this.BankName = bankName;
	}
}
