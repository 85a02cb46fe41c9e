/*
 * Registry contract: holds ITouchEventResponse listeners and notifies all of them with a
 * GridChart.
 */
package com.pellato.charts.view;

import com.pellato.charts.view.quotation.GridChart;

public interface ITouchEventNotify {
	
	public void addNotify(ITouchEventResponse response);
	
	public void removeNotify(int index);
	
	public void removeAllNotify();
	
	public void notifyEventAll(GridChart chart);

}
