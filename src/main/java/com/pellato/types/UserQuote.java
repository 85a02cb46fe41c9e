package com.pellato.types;

import com.pellato.parser.FX168Type;

/**
 * The answer to following or unfollowing a code: Message "1" or "0" and the text to show.
 */
public class UserQuote implements FX168Type {
	private String Message;
	private String Result;
	private String ResultContent;

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public String getResult() {
		return Result;
	}

	public void setResult(String result) {
		Result = result;
	}

	public void setResult(int result) {
		Result = String.valueOf(result);
	}

	public void setResultContent(String resultContent) {
		ResultContent = resultContent;
	}
}
