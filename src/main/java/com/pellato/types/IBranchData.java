/*
 * Serializable holder of one category: its int id, its name, a child count and the list of
 * ChildIBranch children.
 */
package com.pellato.types;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 分类及其子分类
 */
public class IBranchData implements Serializable, FX168Type {
	private static final long serialVersionUID = 1L;
	private int id;
	private String Name;
	/**
	 * ChildCount is a String and is set separately from ChildBranchs, so it is not computed from
	 * the list.
	 */
	private String ChildCount;
	/**
	 * The list can only be set here; there is no getter for it.
	 */
	private ArrayList<ChildIBranch> ChildBranchs;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public String getChildCount() {
		return ChildCount;
	}

	public void setChildCount(String childCount) {
		this.ChildCount = childCount;
	}

	public void setChildBranchs(ArrayList<ChildIBranch> childBranchs) {
		this.ChildBranchs = childBranchs;
	}
}
