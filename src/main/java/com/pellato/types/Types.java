/*
 * A list of strings under its own type name, with no added behavior.
 */
package com.pellato.types;

import java.util.ArrayList;

/**
 * <p>Title: Types.java</p>
 * <p>Description: (排名菜单类)</p>
 */
public class Types extends ArrayList<String> implements FX168Type{

	private static final long serialVersionUID = 1L;
}
