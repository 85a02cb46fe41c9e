/*
 * Turns a Date into a relative, localized label and returns null for a null date. The first
 * matching case wins: the same calendar day gives just now, minutes ago or hours ago; the previous
 * day gives yesterday; the same week gives a weekday name; and the same year or older dates use
 * format patterns from string resources. The do/while(false) block lets each case set the result
 * and break out to the single return. All label text is fetched through ls.
 */
package com.pellato.util;

import com.pellato.FX168Application;
import com.pellato.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

/**
 * 格式化时间的工具类
 */
public class StringHelper {
	public static String randomGUID() {
		return UUID.randomUUID().toString();
	}
	
	public static String fromDate(Date date) {
		if (date == null) {
			return null;
		}
		
		String sencondformat = "";
		
		do {
			/* 取现时，日，年 */
			Date now = new Date();
			Calendar calNow = Calendar.getInstance();
			calNow.setTime(now);
			Calendar calDate = Calendar.getInstance();
			calDate.setTime(date);
			
			/* 1. 是否是今天?返回N分钟前/N小时前 */
			
			if (now.getYear() == date.getYear() && (now.getMonth() == date.getMonth()) && calNow.get(calNow.DAY_OF_MONTH) == calDate.get(calDate.DAY_OF_MONTH)) {
				// Both values are epoch seconds. A date later today gives a negative difference,
				// which falls into the just-now case.
				int secondsNow = (int)(now.getTime() / 1000);
				int secondsDate = (int)(date.getTime() / 1000);
				/* 1分钟内 */
				
				if (secondsNow - secondsDate < 60) {
					sencondformat = ls(R.string.stringhelper_justnow);
					break;
				}
				/* 1小时内 */
				else if (secondsNow - secondsDate < 3600) {
					// For example, 150 seconds ago gives 150 / 60 = 2, which fills the minutes
					// pattern.
					sencondformat = String.format(ls(R.string.stringhelper_minutes_before), Math.max((secondsNow - secondsDate) / 60, 0));
					break;
				}
				/* n小时内 */
				else {
					sencondformat = String.format(ls(R.string.stringhelper_hours_before), Math.max((secondsNow - secondsDate) / 3600, 0));
					break;
				}
			}
			
			/* 2. 是否是昨天? 返回'昨天' */
			
			Calendar calYesterday = (Calendar) calNow.clone();
			// Working on a clone leaves calNow unchanged. The add rolls the month and year as
			// needed, so January 1 yields December 31 of the previous year.
			calYesterday.add(Calendar.DAY_OF_MONTH, -1);
			if (calYesterday.get(Calendar.YEAR) == calDate.get(Calendar.YEAR) && calYesterday.get(Calendar.DAY_OF_YEAR) == calDate.get(Calendar.DAY_OF_YEAR)) {
				sencondformat = ls(R.string.stringhelper_yesterday);
				break;
			}
			
			/* 3. 是否是本周?返回星期 */
			if (now.getYear() == date.getYear() && Math.abs(now.getTime() - date.getTime()) < 7L * 24 * 60 * 60 * 1000 && calNow.get(Calendar.WEEK_OF_YEAR) == calDate.get(Calendar.WEEK_OF_YEAR)) {
				// Reached only for dates in the same year, less than seven days apart in either
				// direction, and in the same WEEK_OF_YEAR. "EEEE" asks for the default locale's
				// full weekday name.
				SimpleDateFormat formatter = new SimpleDateFormat("EEEE");
				sencondformat = formatter.format(date);
				if (sencondformat.length() == 1) // 系统只给出单字时改用资源中的星期名
				{
					// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which matches these
					// cases.
					switch (calDate.get(Calendar.DAY_OF_WEEK)) {
						case 1:
							sencondformat = ls(R.string.stringhelper_sunday);
							break;
						case 2:
							sencondformat = ls(R.string.stringhelper_monday);
							break;
						case 3:
							sencondformat = ls(R.string.stringhelper_tuesday);
							break;
						case 4:
							sencondformat = ls(R.string.stringhelper_wednesday);
							break;
						case 5:
							sencondformat = ls(R.string.stringhelper_thursday);
							break;
						case 6:
							sencondformat = ls(R.string.stringhelper_friday);
							break;
						case 7:
							sencondformat = ls(R.string.stringhelper_saturday);
							break;
					}
				}
				break;
			}
			/* 4. 是否是今年?按今年的格式返回 */
			else if (now.getYear() == date.getYear()) {
				
				// The pattern comes from string resources, so each locale can supply its own
				// format for dates in the current year.
				SimpleDateFormat formatter = new SimpleDateFormat(ls(R.string.stringhelper_same_yesr));
				sencondformat = formatter.format(date);
				break;
			}
			/* 5. 其他情况按默认格式返回 */
			else {
				
				SimpleDateFormat formatter = new SimpleDateFormat(ls(R.string.stringhelper_other));
				sencondformat = formatter.format(date);
				break;
			}
		} while (false);
		
		return sencondformat;
	}
	
	public static String ls(int id) {
		// Reads the string from the application object's resources, so it matches the current
		// locale.
		return FX168Application.getApp().getResources().getString(id);
	}
}
