/*
 * Serializable holder of a child category's name and int id, read and written through plain
 * getters and setters.
 */
package com.pellato.types;

import java.io.Serializable;

/**
 * 子分类
 */
public class ChildIBranch implements Serializable, FX168Type {
	private static final long serialVersionUID = 1L;
	private String Name;
	private int id;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
