/*
 * An IOException subtype that only hands its message up to IOException and adds no state or
 * behavior.
 */
package com.pellato.util;

import java.io.IOException;

/**
 * 自定义有格式化的异常，目前作用不明
 */
public class CEFormatException extends IOException {

	private static final long serialVersionUID = 1L;

	public CEFormatException(String message) {
		super(message);
	}
}
