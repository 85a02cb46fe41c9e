/*
 * Institution entry for settings, with a name, a number, a checked flag and a pinyin key derived
 * lazily from the name. It does not implement Serializable.
 */
package com.pellato.types;

import com.pellato.util.PinyinUtils;

public class SettingInstitutionInfo implements FX168Type{
	private String InstitutionName;
	private String InstitutionNo;
	
	private String py;
	
	private boolean ischeck = false;
	public boolean isIscheck() {
		return ischeck;
	}
	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}
	public String  getInstitutionName() {
		return InstitutionName;
	}
	public void setInstitutionName(String institutionName) {
		InstitutionName = institutionName;
	}
	public String getInstitutionNo() {
		return InstitutionNo;
	}
	public void setInstitutionNo(String institutionNo) {
		InstitutionNo = institutionNo;
	}
	public String getPy() {
	    // There is no setter for py, so this derivation, cached on the first call, is its only
	    // source.
	    if(py == null){
	        py = PinyinUtils.getAlpha(InstitutionName);
	    }
		return py;
	}
	
	
}
