/*
 * Mutable data holder with public fields and their defaults, no methods.
 */
package com.pellato.entity;

import android.graphics.Bitmap;

public class DragMessage {
	public int count = 0;// 计数器
	public boolean flag = false;// 是否滑动完成
	public boolean isdisplay = true;//是否需要显示
	public Bitmap imageview = null;
	public String name;// 数据
}
