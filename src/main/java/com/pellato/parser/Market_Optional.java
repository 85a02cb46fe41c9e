/*
 * Parses a quote-list JSON object into an Optional. Count is copied, and the list value is read as
 * one string of '^'-separated records, each a comma-separated row of eight fields.
 */
package com.pellato.parser;

import com.pellato.types.Optional;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Market_Optional extends AbstractParser<Optional>
{

	@Override
	public Optional parse(JSONObject json) throws JSONException
	{
		
		Optional optional = new Optional();

		if (json.has("Count"))
		{
			optional.setCount(json.getInt("Count"));
		}
		// Without a list key, only Count is set and the list stays unset.
		if (json.has("list"))
		{
			Object obj = json.get("list");

			ArrayList<Optional.MarketContent> MarketContents = new ArrayList<Optional.MarketContent>();
			String[] market = obj.toString().split("\\^");

			for (int j = 0; j < market.length; j++)
			{

				String[] marketEntity = market[j].split(",");

				Optional.MarketContent marketContent = new Optional.MarketContent();

				// A row without exactly eight fields is still added as an empty MarketContent, so
				// list positions follow record order; for example "A,1^B,2,3,4,5,6,7,8" gives one
				// empty entry, then a filled one.
				if (marketEntity.length == 8)
				{
				marketContent.setName(marketEntity[0]);
				marketContent.setPrices(marketEntity[1]);
				marketContent.setLastPrices(marketEntity[2]);
				marketContent.setForeignID(marketEntity[3]);
				marketContent.setBidPrice1(marketEntity[4]);
				marketContent.setAskPrice1(marketEntity[5]);
				marketContent.setHighPrice(marketEntity[6]);
				marketContent.setLowPrice(marketEntity[7]);
					
				}

				MarketContents.add(marketContent);
			}
			optional.setList(MarketContents);
			return optional;
		}
		return optional;
	}

}
