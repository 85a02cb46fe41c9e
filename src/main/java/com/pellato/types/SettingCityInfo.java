/*
 * City entry for settings, with a checked flag, names, a number and a pinyin key. Unlike most
 * types here, it does not implement Serializable. The key is derived lazily from CityName through
 * PinyinUtils when it is not supplied.
 */
package com.pellato.types;

import com.pellato.util.PinyinUtils;

public class SettingCityInfo implements FX168Type {
	private boolean ischeck = false;

	public SettingCityInfo() {
        super();
    }
	
	
	/**
	 * The arguments run name, short name, number, key. Passing null for py defers the key to
	 * getPy's derivation.
	 */
	public SettingCityInfo(String cityName, String cityShortName,
            String cityNo, String py) {
        super();
        CityName = cityName;
        CityNo = cityNo;
        CityShortName = cityShortName;
        this.py = py;
    }


    public boolean isIscheck() {
		return ischeck;
	}
	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}
	private String CityName;
	private String CityNo;
	private String CityShortName;
	
	private String py;
	
	

     public void setPy(String py) {
        this.py = py;
    }


    public String getCityName() {
		return CityName;
	}
	public void setCityName(String cityName) {
		CityName = cityName;
	}
	public String getCityNo() {
		return CityNo;
	}
	public void setCityNo(String cityNo) {
		CityNo = cityNo;
	}
	public String getCityShortName() {
		return CityShortName;
	}
	public void setCityShortName(String cityShortName) {
		CityShortName = cityShortName;
	}
	public String getPy() {
	    // Only null triggers derivation, so an explicit "" is kept. The derived key is cached, so
	    // a later setCityName does not update it.
	    if(py == null){
	        py = PinyinUtils.getAlpha(CityName);
	    }
		return py;
	}


    @Override
    public String toString() {
        // Reads the py field directly, so it shows null if getPy has not run yet.
        return "SettingCityInfo [CityName=" + CityName + ",CityShortName="
        + CityShortName + ", CityNo=" + CityNo + ", py=" + py
        + "]";
    }
}
