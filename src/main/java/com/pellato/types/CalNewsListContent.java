/*
 * Serializable FX168Type with no fields of its own, carrying only its serialVersionUID.
 */
package com.pellato.types;

import java.io.Serializable;

/**
 * 经济要闻的一条
 */
public class CalNewsListContent implements Serializable, FX168Type {
	private static final long serialVersionUID = 1L;

}
