/*
 * Fills a Calendars from up to four optional sections. JJZB holds indicator rows that become
 * EconomicIndicator objects. CJDSYG, JRYG and YHDT hold event rows that become EconomicEvent
 * objects, each with content, date, time and area. Every section is handled the same way: its
 * "Count" and its lowercase "list" are read separately, and each list element is copied field by
 * field when a key is present. The sections share no state except the result object, so their
 * order does not matter.
 */
package com.pellato.parser.json;

import com.pellato.types.Calendars;
import com.pellato.types.EconomicEvent;
import com.pellato.types.EconomicIndicator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarParser extends AbstractParser<Calendars> {

	@Override
	public Calendars parse(JSONObject jsonObject) throws JSONException {
		Calendars alendar = new Calendars();

		JSONArray JJZB_jsonArray;
		JSONObject JJZB = null;

		JSONArray CJDSYG_jsonArray;
		JSONObject CJDSYG = null;
		JSONArray JRYG_jsonArray;
		JSONObject JRYG = null;
		JSONArray YHDT_jsonArray;
		JSONObject YHDT = null;

		if (jsonObject.has("JJZB")) {
			ArrayList<EconomicIndicator> JJZBs = new ArrayList<EconomicIndicator>();
			// getJSONObject throws JSONException if JJZB holds anything other than an object,
			// which aborts the whole parse.
			JJZB = jsonObject.getJSONObject("JJZB");
			if (JJZB.has("Count")) {
				// Set whether or not a list follows, so a count can exist alongside an empty or
				// missing list.
				alendar.setJJZBCount(JJZB.getInt("Count"));
			}
			if (JJZB.has("list")) {
				Object object = JJZB.get("list");

				// A non-array "list" is skipped silently and setJJZBs is never called.
				if (object instanceof JSONArray) {
					JJZB_jsonArray = (JSONArray) object;
					for (int i = 0; i < JJZB_jsonArray.length(); i++) {
						EconomicIndicator EconomicIndicator = new EconomicIndicator();
						JSONObject JJZBListData = (JSONObject) JJZB_jsonArray
								.opt(i);
						if (JJZBListData.has("Time")) {
							EconomicIndicator.setTime(JJZBListData
									.getString("Time"));
						}
						if (JJZBListData.has("Currency")) {
							EconomicIndicator.setCurrency(JJZBListData
									.getString("Currency"));
						}
						if (JJZBListData.has("Content")) {
							EconomicIndicator.setContent(JJZBListData
									.getString("Content"));
						}
						if (JJZBListData.has("BValue")) {
							EconomicIndicator.setBValue(JJZBListData
									.getString("BValue"));
						}
						if (JJZBListData.has("PValue")) {
							EconomicIndicator.setPValue(JJZBListData
									.getString("PValue"));
						}
						if (JJZBListData.has("ChangeValue")) {
							EconomicIndicator.setChangeValue(JJZBListData
									.getString("ChangeValue"));
						}
						if (JJZBListData.has("Predict")) {
							EconomicIndicator.setPredict(JJZBListData
									.getString("Predict"));
						}
						if (JJZBListData.has("Level")) {
							// Level is the only integer field; a non-numeric value throws
							// JSONException.
							EconomicIndicator.setLevel(JJZBListData
									.getInt("Level"));
						}
						if (JJZBListData.has("ColumnCode")) {
							EconomicIndicator.setColumnCode(JJZBListData
									.getString("ColumnCode"));
						}
						if (JJZBListData.has("Country")) {
							EconomicIndicator.setCountry(JJZBListData
									.getString("Country"));
						}

						JJZBs.add(EconomicIndicator);
					}
					// The list is attached only after every row parses, so a failure mid-list
					// leaves JJZBs unset.
					alendar.setJJZBs(JJZBs);

				}

			}
		}

		// Event section with the same shape as JRYG and YHDT.
		if (jsonObject.has("CJDSYG")) {
			ArrayList<EconomicEvent> CJDSYGs = new ArrayList<EconomicEvent>();
			// As with JJZB, a non-object value here throws and ends the parse.
			CJDSYG = jsonObject.getJSONObject("CJDSYG");

			if (CJDSYG.has("Count")) {
				alendar.setCJDSYGCount(CJDSYG.getInt("Count"));
			}
			if (CJDSYG.has("list")) {
				Object object = CJDSYG.get("list");

				if (object instanceof JSONArray) {
					CJDSYG_jsonArray = (JSONArray) object;
					for (int i = 0; i < CJDSYG_jsonArray.length(); i++) {
						EconomicEvent EconomicEvent = new EconomicEvent();
						JSONObject CJDSYGListData = (JSONObject) CJDSYG_jsonArray
								.opt(i);
						if (CJDSYGListData.has("Content")) {
							EconomicEvent.setContent(CJDSYGListData
									.getString("Content"));
						}
						if (CJDSYGListData.has("FinancialDate")) {
							EconomicEvent.setFinancialDate(CJDSYGListData
									.getString("FinancialDate"));
						}
						if (CJDSYGListData.has("FinancialTime")) {
							EconomicEvent.setFinancialTime(CJDSYGListData
									.getString("FinancialTime"));
						}
						if (CJDSYGListData.has("Area")) {
							EconomicEvent.setArea(CJDSYGListData
									.getString("Area"));
						}

						CJDSYGs.add(EconomicEvent);
					}
					// Attached only when "list" is an array; an empty array still gives an empty
					// list.
					alendar.setCJDSYGs(CJDSYGs);
				}

			}

		}

		// Same four event fields as CJDSYG, stored in the JRYG count and list.
		if (jsonObject.has("JRYG")) {
			ArrayList<EconomicEvent> JRYGs = new ArrayList<EconomicEvent>();
			JRYG = jsonObject.getJSONObject("JRYG");
			if (JRYG.has("Count")) {
				alendar.setJRYGCount(JRYG.getInt("Count"));
			}
			if (JRYG.has("list")) {
				Object object = JRYG.get("list");

				if (object instanceof JSONArray) {
					JRYG_jsonArray = (JSONArray) object;

					for (int i = 0; i < JRYG_jsonArray.length(); i++) {
						EconomicEvent EconomicEvent = new EconomicEvent();
						JSONObject JRYGListData = (JSONObject) JRYG_jsonArray
								.opt(i);
						if (JRYGListData.has("Content")) {
							EconomicEvent.setContent(JRYGListData
									.getString("Content"));
						}
						if (JRYGListData.has("FinancialDate")) {
							EconomicEvent.setFinancialDate(JRYGListData
									.getString("FinancialDate"));
						}
						if (JRYGListData.has("FinancialTime")) {
							EconomicEvent.setFinancialTime(JRYGListData
									.getString("FinancialTime"));
						}

						if (JRYGListData.has("Area")) {
							EconomicEvent.setArea(JRYGListData
									.getString("Area"));
						}
						JRYGs.add(EconomicEvent);
					}
					alendar.setJRYGs(JRYGs);
				}
			}
		}

		// Same four event fields again, stored in the YHDT count and list.
		if (jsonObject.has("YHDT")) {
			ArrayList<EconomicEvent> YHDTs = new ArrayList<EconomicEvent>();
			YHDT = jsonObject.getJSONObject("YHDT");

			if (YHDT.has("Count")) {
				alendar.setYHDTCount(YHDT.getInt("Count"));
			}
			if (YHDT.has("list")) {
				Object object = YHDT.get("list");
				if (object instanceof JSONArray) {
					YHDT_jsonArray = (JSONArray) object;
					for (int i = 0; i < YHDT_jsonArray.length(); i++) {
						EconomicEvent EconomicEvent = new EconomicEvent();
						JSONObject YHDTListData = (JSONObject) YHDT_jsonArray
								.opt(i);
						if (YHDTListData.has("Content")) {
							EconomicEvent.setContent(YHDTListData
									.getString("Content"));
						}
						if (YHDTListData.has("FinancialDate")) {
							EconomicEvent.setFinancialDate(YHDTListData
									.getString("FinancialDate"));
						}
						if (YHDTListData.has("FinancialTime")) {
							EconomicEvent.setFinancialTime(YHDTListData
									.getString("FinancialTime"));
						}
						if (YHDTListData.has("Area")) {
							EconomicEvent
									.setArea(YHDTListData.getString("Area"));
						}
						YHDTs.add(EconomicEvent);
					}
					alendar.setYHDTs(YHDTs);
				}
			}
		}
		// Missing sections leave their counts and lists at the Calendars defaults.
		return alendar;
	}
}
