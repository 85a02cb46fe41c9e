/*
 * Holds one day's Shanghai interbank rate row: date, name, and rates for overnight, one and two
 * weeks, and one through twelve months. Every value is a String, so parsing and handling of blanks
 * are left to callers. It can be filled either all at once through the full constructor or field
 * by field through the setters.
 */
package com.pellato.types;

import java.io.Serializable;

/**
 * 记录对象
 *
 */
public class Data_LendingBeanContent implements Serializable, FX168Type
{

    private static final long serialVersionUID = 1L;
    
    /**
     * A String, not a date type; no format is checked.
     */
    private String Date; 
    
    private String Name; 
    
    /**
     * Overnight through TwelveMonths run from shortest to longest tenor, matching the full
     * constructor's parameter order.
     */
    private String Overnight;
    
    private String OneWeek;
    
    private String TwoWeek; 
    
    private String OneMonths;
    
    private String TwoMonths;
    
    private String ThreeMonths;
    
    private String FourMonths;
    
    private String FiveMonths;
    
    private String SixMonths;
    
    private String SevenMonths;
    
    private String EightMonths;
    
    private String NineMonths;
    
    private String TenMonths;
    
    private String ElevenMonths;
    
    private String TwelveMonths;

	/**
	 * Leaves every field null, for building an empty row and filling it through the setters.
	 */
	public Data_LendingBeanContent()
	{
		super();
	}

	/**
	 * Takes seventeen Strings in the order date, name, overnight, one week, two weeks, then one
	 * month through twelve months, and stores each in the matching field. Because all are Strings,
	 * a swapped argument compiles and silently places a rate under the wrong tenor; for example,
	 * passing the three-month rate third would store it as Overnight.
	 */
	public Data_LendingBeanContent(String date, String name, String overnight,
			String oneWeek, String twoWeek, String oneMonths,
			String twoMonths, String threeMonths, String fourMonths,
			String fiveMonths, String sixMonths, String sevenMonths,
			String eightMonths, String nineMonths, String tenMonths,
			String elevenMonths, String twelveMonths) {
		super();
		Date = date;
		Name = name;
		Overnight = overnight;
		OneWeek = oneWeek;
		TwoWeek = twoWeek;
		OneMonths = oneMonths;
		TwoMonths = twoMonths;
		ThreeMonths = threeMonths;
		FourMonths = fourMonths;
		FiveMonths = fiveMonths;
		SixMonths = sixMonths;
		SevenMonths = sevenMonths;
		EightMonths = eightMonths;
		NineMonths = nineMonths;
		TenMonths = tenMonths;
		ElevenMonths = elevenMonths;
		TwelveMonths = twelveMonths;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getOvernight() {
		return Overnight;
	}

	public void setOvernight(String overnight) {
		Overnight = overnight;
	}

	public String getOneWeek() {
		return OneWeek;
	}

	public void setOneWeek(String oneWeek) {
		OneWeek = oneWeek;
	}

	public String getTwoWeek() {
		return TwoWeek;
	}

	public void setTwoWeek(String twoWeek) {
		TwoWeek = twoWeek;
	}

	public String getOneMonths() {
		return OneMonths;
	}

	public void setOneMonths(String oneMonths) {
		OneMonths = oneMonths;
	}

	public String getTwoMonths() {
		return TwoMonths;
	}

	public void setTwoMonths(String twoMonths) {
		TwoMonths = twoMonths;
	}

	public String getThreeMonths() {
		return ThreeMonths;
	}

	public void setThreeMonths(String threeMonths) {
		ThreeMonths = threeMonths;
	}

	public String getFourMonths() {
		return FourMonths;
	}

	public void setFourMonths(String fourMonths) {
		FourMonths = fourMonths;
	}

	public String getFiveMonths() {
		return FiveMonths;
	}

	public void setFiveMonths(String fiveMonths) {
		FiveMonths = fiveMonths;
	}

	public String getSixMonths() {
		return SixMonths;
	}

	public void setSixMonths(String sixMonths) {
		SixMonths = sixMonths;
	}

	public String getSevenMonths() {
		return SevenMonths;
	}

	public void setSevenMonths(String sevenMonths) {
		SevenMonths = sevenMonths;
	}

	public String getEightMonths() {
		return EightMonths;
	}

	public void setEightMonths(String eightMonths) {
		EightMonths = eightMonths;
	}

	public String getNineMonths() {
		return NineMonths;
	}

	public void setNineMonths(String nineMonths) {
		NineMonths = nineMonths;
	}

	public String getTenMonths() {
		return TenMonths;
	}

	public void setTenMonths(String tenMonths) {
		TenMonths = tenMonths;
	}

	public String getElevenMonths() {
		return ElevenMonths;
	}

	public void setElevenMonths(String elevenMonths) {
		ElevenMonths = elevenMonths;
	}

	public String getTwelveMonths() {
		return TwelveMonths;
	}

	public void setTwelveMonths(String twelveMonths) {
		TwelveMonths = twelveMonths;
	}

	/**
	 * Static, so the serial version can be read without an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}    
    
}
