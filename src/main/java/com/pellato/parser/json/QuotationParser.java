/*
 * Builds a Quotation from JSON by copying three string fields and expanding DataListStr, a packed
 * text of candle records, into a list of OHLCEntity objects in record order.
 */
package com.pellato.parser.json;

import com.pellato.charts.entity.OHLCEntity;
import com.pellato.types.Quotation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QuotationParser extends AbstractParser<Quotation>  {
	/* (non-Javadoc)
	 * @see com.pellato.parser.json.AbstractParser#parse(org.json.JSONObject)
	 */
	@Override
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
			// The caret is escaped because split takes a regex. String.split drops trailing empty
			// pieces, so "a^b^" gives two records, while an empty DataListStr still gives one
			// empty record.
			String[] OHLCEntitys = obj.toString().split("\\^");
			for (int j = 0; j < OHLCEntitys.length; j++) {
				String[] candleFields = OHLCEntitys[j].split(",");
				OHLCEntity mOHLCEntity = new OHLCEntity();
				// Only a seven-field record is read, as date, open, high, low, close, turnover and
				// digits. For example, "A,1.5,1.8,1.2,1.6,900,4" gives open 1.5 and turnover 900.
				// Any other count still appends a default entity.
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
		}
		return quotation;
	}

}
