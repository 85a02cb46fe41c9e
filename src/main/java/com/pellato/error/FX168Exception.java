/*
 * Checked exception base class that holds a detail message and an optional extra string.
 */
package com.pellato.error;

public class FX168Exception extends Exception {
	private static final long serialVersionUID = 1L;
	private String mExtra ;

	public FX168Exception(String detailMessage) {
		super(detailMessage);
	}
	
	public FX168Exception(String string,String extra) {
		super(string);
		mExtra=extra;
	}

    /**
     * Null unless the two-argument constructor set it.
     */
    public String getExtra(){
    	return mExtra;
    }

}
