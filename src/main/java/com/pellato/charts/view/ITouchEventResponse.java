/*
 * Callback that receives the GridChart when a touch event is broadcast.
 */
package com.pellato.charts.view;

import com.pellato.charts.view.quotation.GridChart;

public interface ITouchEventResponse {
	
	/**
	 * 通知事件
	 * @param chart
	 */
	public void notifyEvent(GridChart chart);

}
