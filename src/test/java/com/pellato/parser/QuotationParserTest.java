/*
 * Checks the parsers that turn server JSON into model objects, and the chart indicators computed
 * from parsed bars. Records in a string field are split on ^ and their fields on commas; each test
 * feeds a short JSON literal and asserts field by field, including what a short record yields. The
 * indicator test sets the static ALLDATACOUNT and DISPLAYCOUNT before constructing indicators,
 * since these decide the output window.
 */
package com.pellato.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pellato.AppTest;
import com.pellato.FX168Setting;
import com.pellato.Indicator.BOLL;
import com.pellato.Indicator.KDJ;
import com.pellato.Indicator.MACD;
import com.pellato.Indicator.RSI;
import com.pellato.Indicator.VOL;
import com.pellato.types.Optional;
import com.pellato.types.Quotation;
import com.pellato.types.UserQuote;

import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;
import java.util.List;

public class QuotationParserTest extends AppTest {

	@Test
	public void dataListStrGivesOneBarPerRecordAndAnEmptyOneForAShortRecord() throws Exception {
		// The second record has only a date and one price, yet it still makes a bar, whose date
		// comes back null.
		Quotation quotation = new QuotationParser().parse(new JSONObject(
				"{\"UpdateDate\":\"2026-01-05 10:00:00\",\"BreedCode\":\"EURUSD\",\"DataType\":\"Day\","
						+ "\"DataListStr\":\"2026-01-05 00:00:00,1.1,1.2,1.0,1.15,100,4^2026-01-04 00:00:00,1.0\"}"));
		assertEquals(2, quotation.getListOHLCEntity().size());
		assertEquals("2026-01-05 00:00:00", quotation.getListOHLCEntity().get(0).getDate());
		// Delta 0: the close must parse to exactly the float 1.15f.
		assertEquals(1.15f, quotation.getListOHLCEntity().get(0).getClose(), 0f);
		assertEquals(100L, quotation.getListOHLCEntity().get(0).getTurnover());
		assertEquals(4, quotation.getListOHLCEntity().get(0).getDigits());
		assertNull(quotation.getListOHLCEntity().get(1).getDate());
		// The top-level UpdateDate is kept apart from the bar dates.
		assertEquals("2026-01-05 10:00:00", quotation.getUpdateDate());
	}

	@Test
	public void userListAndFollowAnswers() throws Exception {
		Optional optional = new Market_Optional().parse(new JSONObject(
				"{\"Count\":2,\"list\":\"现货黄金,2035.00,2028.10,XAUUSD,2034.99,2035.01,2041.30,2025.60^x\"}"));
		assertEquals(2, optional.getList().size());
		assertEquals("XAUUSD", optional.getList().get(0).getForeignID());
		assertEquals("2025.60", optional.getList().get(0).getLowPrice());
		// The one-field record "x" still yields an item, with an empty name rather than "x".
		assertEquals("", optional.getList().get(1).getName());
		// Both "result" and "result:" are present and getResult gives "b", so the parser reads the
		// key with the colon.
		UserQuote quote = new UserQuoteParser().parse(new JSONObject("{\"Message\":\"1\",\"result\":\"a\",\"result:\":\"b\"}"));
		assertEquals("1", quote.getMessage());
		assertEquals("b", quote.getResult());
	}

	/** Three bars, newest first as the server sends them: closes 10, 12, 11 (oldest first). */
	private static Quotation bars() throws Exception {
		// Each record is date, open, high, low, close, turnover, digits.
		return new QuotationParser().parse(new JSONObject("{\"DataListStr\":\"d3,11,11.5,10.5,11,300,2^"
				+ "d2,10,12.5,11.5,12,200,2^d1,10,10.5,9.5,10,100,2\"}"));
	}

	@SuppressWarnings("unchecked")
	private static float last(HashMap<String, Object> map, String key) {
		List<Float> values = (List<Float>) map.get(key);
		return values.get(values.size() - 1);
	}

	@Test
	public void indicatorsGiveTheStandardValues() throws Exception {
		// These statics stay set for later tests in the same JVM.
		FX168Setting.ALLDATACOUNT = 3;
		FX168Setting.DISPLAYCOUNT = 1;
		HashMap<String, Object> macd = new MACD(bars()).GetIndicator();
		// EMA12 and EMA26 seeded with the first close 10 end at 10.414201 and 10.211248: DIF
		// 0.202953; DEA, weight 0.2 from 0, ends at 0.066118; the bar is 2 × (0.202953 − 0.066118)
		// = 0.273671.
		assertEquals(0.066118f, last(macd, "Indicator1"), 1e-4);
		assertEquals(0.202953f, last(macd, "Indicator2"), 1e-4);
		assertEquals(0.273671f, last(macd, "Indicator3"), 1e-4);
		HashMap<String, Object> kdj = new KDJ(bars()).GetIndicator();
		// RSV over the bars' range 9.5–12.5 runs 50, 83.33, 50; K and D, seeded at 50 with weight
		// 1/3, end at 57.4074 and 54.9383, and J = 3K − 2D.
		assertEquals(57.4074f, last(kdj, "Indicator1"), 1e-3);
		assertEquals(54.9383f, last(kdj, "Indicator2"), 1e-3);
		assertEquals(62.3457f, last(kdj, "Indicator3"), 1e-3);
		HashMap<String, Object> rsi = new RSI(bars()).GetIndicator();
		// Periods 6, 12, 24 with weight 1/N from 0: for 6, gains 2/6 then 5/6 of that = 0.2778,
		// absolute moves (1 + 5 × 2/6)/6 = 0.4444, ratio 62.5.
		assertEquals(62.5f, last(rsi, "Indicator1"), 1e-3);
		assertEquals(64.7059f, last(rsi, "Indicator2"), 1e-3);
		assertEquals(65.7143f, last(rsi, "Indicator3"), 1e-3);
		HashMap<String, Object> boll = new BOLL(bars()).GetIndicator();
		assertEquals(11f, last(boll, "Indicator1"), 1e-4);
		// Mean 11 with population deviation √(2/3) = 0.8165, doubled: 11 ± 1.63299.
		assertEquals(12.63299f, last(boll, "Indicator2"), 1e-4);
		assertEquals(9.36701f, last(boll, "Indicator3"), 1e-4);
		// the widest band is at the second bar: 11 +- 2
		assertEquals(13f, (Float) boll.get("max"), 1e-4);
		assertEquals(9f, (Float) boll.get("min"), 1e-4);

		// the map holds the window Market_Content draws: from bar DISPLAYCOUNT - 1 on
		FX168Setting.DISPLAYCOUNT = 2;
		HashMap<String, Object> vol = new VOL(bars()).GetIndicator();
		assertEquals(2, ((List<?>) vol.get("Indicator3")).size());
		assertEquals("d2", ((List<?>) vol.get("date")).get(0));
		// max and min cover only the window's turnovers, so d1's 100 is left out.
		assertEquals(300f, (Float) vol.get("max"), 0f);
		assertEquals(200f, (Float) vol.get("min"), 0f);
	}
}
