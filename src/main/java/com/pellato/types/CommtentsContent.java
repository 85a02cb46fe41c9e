/*
 * Holds a submission result: an int Result and a ResultContent text. Only Result can be read back,
 * because ResultContent has a setter but no getter.
 */
package com.pellato.types;

import java.io.Serializable;

/**
 * 评论提交结果
 */
public class CommtentsContent implements Serializable, FX168Type {
	private static final long serialVersionUID = 1L;
	private int Result;
	private String ResultContent;

	public int getResult() {
		return Result;
	}

	public void setResult(int result) {
		this.Result = result;
	}

	public void setResultContent(String resultContent) {
		this.ResultContent = resultContent;
	}
}
