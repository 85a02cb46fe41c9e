package com.pellato.widget;

/**
 * <p>Title: FlowIndicator.java</p>
 * <p>Description: (广告轮播接口类)</p>
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener{
    
    /**
     * Set the current ViewFlow. This method is called by the ViewFlow when the
     * Indicator are added to it.
     * 
     * @param view
     */
    public void setViewFlow(ViewFlow view);
    
    /**
     * <b>Only for Progress Indicator</b>
     * <p>
     * This method is called by ViewFlow on Scrolling. You can get the current
     * Scrolling Progress (between 0 and 1) by x/width. 0 mean the current
     * screen is show, 1 mean the next/previous one is show completly.
     * <p>
     * This method will also called by ViewFlow in some other case, when the x
     * value is not between 0 and width. In this case, position will be updated,
     * and the x have to be ignored.
     * 
     * @param h Scrolling position
     * @param v (not used)
     * @param oldh old Scrolling position
     * @param oldv (not used)
     */
    public void onScrolled(int h, int v, int oldh, int oldv);

}
