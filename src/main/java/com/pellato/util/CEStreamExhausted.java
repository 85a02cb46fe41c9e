/*
 * An IOException subtype with only the default constructor, so it carries no message.
 */
package com.pellato.util;

import java.io.IOException;

/**
 * 流已读完时使用的异常
 */
public class CEStreamExhausted extends IOException {

	private static final long serialVersionUID = 1L;

}
