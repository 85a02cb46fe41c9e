/*
 * Carries the chart center address as a plain string.
 */
package com.pellato.types;

//图表中心模块
public class ChartCenter implements FX168Type
{
    private String ChartUrl;//获取图表中心地址

	public String getChartUrl() {
		return ChartUrl;
	}

	public void setChartUrl(String chartUrl) {
		ChartUrl = chartUrl;
	}
}
