/*
 * Parses a chart-data JSON object into a Quotation. It copies the update date, breed code and data
 * type, then expands DataListStr into OHLCEntity candles. DataListStr is one string of
 * '^'-separated records, each with seven comma fields: date, open, high, low, close, turnover and
 * digits.
 */
package com.pellato.parser;

import com.pellato.charts.entity.OHLCEntity;
import com.pellato.types.Quotation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QuotationParser extends AbstractParser<Quotation> {
	public Quotation parse(JSONObject json) throws JSONException {

		List<OHLCEntity> mListOHLCEntity = new ArrayList<OHLCEntity>();

		Quotation quotation = new Quotation();
		if (json.has("UpdateDate")) {
			quotation.setUpdateDate(json.getString("UpdateDate"));
		}
		if (json.has("BreedCode")) {
			quotation.setBreedCode(json.getString("BreedCode"));
		}
		if (json.has("DataType")) {
			quotation.setDataType(json.getString("DataType"));
		}
		if (json.has("DataListStr")) {
			Object obj = json.get("DataListStr");
			String[] OHLCEntitys = obj.toString().split("\\^");

			for (int j = 0; j < OHLCEntitys.length; j++) {
				String[] candleFields = OHLCEntitys[j].split(",");
				OHLCEntity mOHLCEntity = new OHLCEntity();
				// A record with any other field count still adds an empty OHLCEntity, so positions
				// stay aligned. A seven-field record with a non-numeric value throws
				// NumberFormatException out of parse.
				if (candleFields.length == 7) {
					mOHLCEntity.setDate(candleFields[0]);
					mOHLCEntity.setOpen(Float.valueOf(candleFields[1]));
					mOHLCEntity.setHigh(Float.valueOf(candleFields[2]));
					mOHLCEntity.setLow(Float.valueOf(candleFields[3]));
					mOHLCEntity.setClose(Float.valueOf(candleFields[4]));
					mOHLCEntity.setTurnover(Long.valueOf(candleFields[5]));
					mOHLCEntity.setDigits(Integer.valueOf(candleFields[6]));
				}

				mListOHLCEntity.add(mOHLCEntity);
			}
			quotation.setListOHLCEntity(mListOHLCEntity);
			return quotation;
		}
		return quotation;
	}
}
