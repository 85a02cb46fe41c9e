package com.pellato.charts.view;

/**
 * 视图控件初始化定义
 */
public interface IViewConst {
}
