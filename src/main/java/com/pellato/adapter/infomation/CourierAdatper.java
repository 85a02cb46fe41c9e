/*
 * Binds news rows held as JsonData into a list, using one of two row layouts depending on whether
 * the row's TORICH field is empty. The MultiItemTypeSupport given to the superclass picks both the
 * layout and the view type from that same test. convert then fills the holder according to the
 * layout it was inflated with. TORICH rows show a date header, a time, a rating, HTML content, the
 * tv_Prev, tv_Curr and tv_Pred values, and up to two colored labels parsed from AD_GGZ. Other rows
 * show the date, time, content and an optional abstract. Both branches share and update the time
 * field.
 */
package com.pellato.adapter.infomation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.ListView;

import com.pellato.R;
import com.pellato.adapter.MultiItemCommonAdapter;
import com.pellato.adapter.MultiItemTypeSupport;
import com.pellato.adapter.ViewHolder;
import com.pellato.types.News;
import com.pellato.util.DateUtil;
import com.pellato.util.ObjectUtil;

import in.srain.cube.request.JsonData;

import java.text.ParseException;
import java.util.List;

/**
 * Keeps one mutable field, time, that every convert call reads and writes, so binding order
 * decides its value.
 */
public class CourierAdatper extends MultiItemCommonAdapter<JsonData> {
	/**
	 * These view type ids are what getItemViewType returns. The adapter needs them to stay between
	 * 0 and getViewTypeCount() - 1, and 0 and 1 fit the count of 2.
	 */
	private static final int TYPE_ECONOMICS = 1;
	private static final int TYPW_ORDINARY = 0;
	/**
	 * Holds the formatted date of a bound row. It is null until the first row that parses is
	 * bound.
	 */
	private String time;

	/**
	 * Keeps a reference to the hosting ListView in the listview field.
	 */
	public void setListView(ListView listView) {
		listview = listView;
	}

	private ListView listview;
	/**
	 * Passed to Html.fromHtml in both layouts. It returns null for every source, so no image is
	 * fetched for <img> tags in a title.
	 */
	private Html.ImageGetter imgGetter = new Html.ImageGetter() {

		@Override
		public Drawable getDrawable(String source) {
			return null;
		}
	};

	/**
	 * Passes context and datas to the superclass with an anonymous type support that maps each row
	 * to a layout and a view type.
	 */
	public CourierAdatper(Context context, List<JsonData> datas) {
		super(context, datas, new MultiItemTypeSupport<JsonData>() {

			@Override
			public int getLayoutId(int position, JsonData t) {
				// getItemViewType below applies the same emptiness test on TORICH. A view type
				// therefore always comes with its matching layout, and a recycled view is never
				// handed to the other branch of convert.
				if (!ObjectUtil.isEmpty(t.optString("TORICH"))) {
					return R.layout.courier_fragment_item1;
				} else {
					return R.layout.courier_fragment_item2;
				}
			}

			@Override
			public int getViewTypeCount() {
				// This must equal the number of distinct values getItemViewType can return, which
				// here are TYPW_ORDINARY (0) and TYPE_ECONOMICS (1).
				return 2;
			}

			@Override
			public int getItemViewType(int postion, JsonData t) {
				if (!ObjectUtil.isEmpty(t.optString("TORICH"))) {
					return TYPE_ECONOMICS;
				} else {
					return TYPW_ORDINARY;
				}
			}
		});

	}

	/**
	 * Chooses its work by the layout the holder was built from rather than by reading TORICH
	 * again. This stays consistent because layout and view type share one test. The NewsContent
	 * wrapper is built once per bind and read by every branch.
	 */
	@Override
	public void convert(ViewHolder holder, JsonData t) {

		News.NewsContent newsContent = new News.NewsContent(t);
		switch (holder.getLayoutId()) {
		case R.layout.courier_fragment_item1:
			// Both date steps share one try. A ParseException from formatDate skips the header
			// update and the time update together, so tv_day keeps whatever the reused view last
			// showed.
			try {
				// The day header is hidden when the row's formatDate date equals
				// DateUtil.getSysData3(), and shown with that date otherwise.
				if (DateUtil.getSysData3().equals(
						DateUtil.formatDate(newsContent.getNewsTime()))) {
					holder.setVisible(R.id.tv_day, false);
					holder.setJfText(R.id.tv_day, "");
				} else {
					holder.setVisible(R.id.tv_day, true);
					holder.setJfText(R.id.tv_day,
							DateUtil.formatDate(newsContent.getNewsTime()));
				}
				// After this block, time always holds the formatDate value of the row bound most
				// recently, whatever order the list binds rows in.
				if (time == null) {
					time = DateUtil.formatDate(newsContent.getNewsTime());
				} else {
					if (!DateUtil.formatDate(newsContent.getNewsTime()).equals(time)) {
						time = DateUtil.formatDate(newsContent.getNewsTime());
					}
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// The time is parsed in its own try, so a failure blanks only tv_time and leaves the
			// date header already set above untouched.
			try {
				holder.setJfText(R.id.tv_time,
						DateUtil.formatHourMinute(newsContent.getNewsTime()));
			} catch (ParseException e) {
				e.printStackTrace();
				holder.setJfText(R.id.tv_time, "");
			}
			// The rating view takes the numeric TORICH level from newsContent, while the label
			// logic below compares the raw JSON string.
			holder.setRating(R.id.tv_torich, newsContent.getTORICH());
			// Raw newlines become <br/> because Html.fromHtml treats a newline as plain
			// whitespace. Without this, a multi-line title would collapse into one line.
			holder.setText(
					R.id.tv_content,
					Html.fromHtml(newsContent.getNewsTitle()
							.replace("\n", "<br/>"), imgGetter, null));
			holder.setText(R.id.tv_Prev, newsContent.getPrev());
			holder.setText(R.id.tv_Curr, newsContent.getCurr());
			holder.setText(R.id.tv_Pred, newsContent.getPred());

			// Colors are written in both branches because the holder's views are reused between
			// rows. Without the else, a level 3 row's #c80000 text and red icon would carry over
			// to a later row with a lower level.
			if (newsContent.getTORICH() == 3) {
				holder.setTextColor(R.id.tv_content,
						Color.parseColor("#c80000"));
				holder.setImageResource(R.id.iv_icon, R.drawable.timeline_red);
				holder.setBackgroundColor(R.id.iv_line,
						Color.parseColor("#c80000"));
				holder.setTextColor(R.id.tv_Prev, Color.parseColor("#c80000"));
				holder.setTextColor(R.id.tv_Curr, Color.parseColor("#c80000"));
				holder.setTextColor(R.id.tv_Pred, Color.parseColor("#c80000"));

			} else {
				holder.setTextColor(R.id.tv_content,
						Color.parseColor("#1e1e1e"));
				holder.setImageResource(R.id.iv_icon, R.drawable.timeline_blue);
				holder.setBackgroundColor(R.id.iv_line,
						Color.parseColor("#4880da"));
				holder.setTextColor(R.id.tv_Prev, Color.parseColor("#1e1e1e"));
				holder.setTextColor(R.id.tv_Curr, Color.parseColor("#1e1e1e"));
				holder.setTextColor(R.id.tv_Pred, Color.parseColor("#1e1e1e"));
			}
			// The label area depends on the raw TORICH string. 1 shows the influence drawable with
			// no text. 2 parses AD_GGZ through newsContent, 3 reads AD_GGZ straight from the JSON,
			// and any other value hides both labels.
			if (t.optString("TORICH").equals("1")) {
				holder.setVisible(R.id.tv_dumbledore, true);
				holder.setVisible(R.id.tv_dumbledore2, false);
				holder.setBackgroundRes(R.id.tv_dumbledore,
						R.drawable.influence);
				// Emptied so that a view reused from an AD_GGZ row shows only the background here.
				holder.setText(R.id.tv_dumbledore, "");
			} else if (t.optString("TORICH").equals("2")) {
				if (!ObjectUtil.isEmpty(newsContent.getAD_GGZ())) {
					// Tokens are split on single spaces. Two spaces in a row give an empty token,
					// which carries no marker. Tokens after the second are ignored.
					String[] AD_GGZ = newsContent.getAD_GGZ().split(" ");
					// With a single token, the marker test runs on the whole AD_GGZ string. The
					// token is then cut at a fixed index: the first two characters form the label
					// and the rest the trailing text. For "利多X" the label is "利多" and the text is
					// "X".
					if (AD_GGZ.length == 1) {
						if (newsContent.getAD_GGZ().contains("利多")) {
							String labelOne = AD_GGZ[0].substring(0, 2);
							String Country_one = AD_GGZ[0].substring(2);
							// The label gets one leading space and the trailing text three, so the
							// two appended spans read as separate words. Each span covers its
							// whole string: #ffffff for the label and #c80000 for the text.
							SpannableString labelSpan = new SpannableString(
									" " + labelOne);
							SpannableString Country_spanText = new SpannableString(
									"   " + Country_one);
							labelSpan.setSpan(
									new ForegroundColorSpan(Color
											.parseColor("#ffffff")), 0,
									labelSpan.length(),
									Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
							Country_spanText.setSpan(new ForegroundColorSpan(
									Color.parseColor("#c80000")), 0,
									Country_spanText.length(),
									Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
							holder.setVisible(R.id.tv_dumbledore, true);
							holder.setVisible(R.id.tv_dumbledore2, false);
							holder.setBackgroundRes(R.id.tv_dumbledore,
									R.drawable.dumbledore_red);
							// Clearing first makes the two appends build the label from empty,
							// instead of extending text left from the view's previous row.
							holder.setText(R.id.tv_dumbledore, "");
							holder.append(R.id.tv_dumbledore,
									labelSpan);
							holder.append(R.id.tv_dumbledore, Country_spanText);
						} else if (newsContent.getAD_GGZ().contains("利空")) {
							String labelOne = AD_GGZ[0].substring(0, 2);
							String Country_one = AD_GGZ[0].substring(2);
							SpannableString labelSpan = new SpannableString(
									" " + labelOne);
							SpannableString Country_spanText = new SpannableString(
									"   " + Country_one);
							labelSpan.setSpan(
									new ForegroundColorSpan(Color
											.parseColor("#ffffff")), 0,
									labelSpan.length(),
									Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
							Country_spanText.setSpan(new ForegroundColorSpan(
									Color.parseColor("#2b7e2b")), 0,
									Country_spanText.length(),
									Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
							holder.setVisible(R.id.tv_dumbledore, true);
							holder.setVisible(R.id.tv_dumbledore2, false);
							holder.setBackgroundRes(R.id.tv_dumbledore,
									R.drawable.dumbledore_green);
							holder.setText(R.id.tv_dumbledore, "");
							holder.append(R.id.tv_dumbledore,
									labelSpan);
							holder.append(R.id.tv_dumbledore, Country_spanText);
						} else {
							// Text with neither marker hides and empties both labels.
							holder.setVisible(R.id.tv_dumbledore, false);
							holder.setText(R.id.tv_dumbledore, "");
							holder.setVisible(R.id.tv_dumbledore2, false);
							holder.setText(R.id.tv_dumbledore2, "");
						}
					} else if (AD_GGZ.length > 1) {
						// Here each cut is capped by Math.min, so a short token still yields
						// strings: "A" gives label "A" and empty text, and an empty token gives
						// two empty strings that match no marker. Unlike the single-token path,
						// each token's own first two characters are tested, so "X利多" matches
						// nothing.
						String labelOne = AD_GGZ[0].substring(0, Math.min(2, AD_GGZ[0].length()));
						String Country_one = AD_GGZ[0].substring(Math.min(2, AD_GGZ[0].length()));
						String labelTwo = AD_GGZ[1].substring(0, Math.min(2, AD_GGZ[1].length()));
						String Country_two = AD_GGZ[1].substring(Math.min(2, AD_GGZ[1].length()));
						if (labelOne.contains("利多")) {
							SpannableString labelSpan = new SpannableString(
									" " + labelOne);
							SpannableString Country_spanText = new SpannableString(
									"   " + Country_one);
							labelSpan.setSpan(
									new ForegroundColorSpan(Color
											.parseColor("#ffffff")), 0,
									labelSpan.length(),
									Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
							Country_spanText.setSpan(new ForegroundColorSpan(
									Color.parseColor("#c80000")), 0,
									Country_spanText.length(),
									Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
							// The first-token branches set only tv_dumbledore. The visibility of
							// tv_dumbledore2 is left to the second-token block below, which sets
							// it on each of its paths.
							holder.setVisible(R.id.tv_dumbledore, true);
							holder.setBackgroundRes(R.id.tv_dumbledore,
									R.drawable.dumbledore_red);
							holder.setText(R.id.tv_dumbledore, "");
							holder.append(R.id.tv_dumbledore,
									labelSpan);
							holder.append(R.id.tv_dumbledore, Country_spanText);
						} else if (labelOne.contains("利空")) {
							SpannableString labelSpan = new SpannableString(
									" " + labelOne);
							SpannableString Country_spanText = new SpannableString(
									"   " + Country_one);
							labelSpan.setSpan(
									new ForegroundColorSpan(Color
											.parseColor("#ffffff")), 0,
									labelSpan.length(),
									Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
							Country_spanText.setSpan(new ForegroundColorSpan(
									Color.parseColor("#2b7e2b")), 0,
									Country_spanText.length(),
									Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
							holder.setVisible(R.id.tv_dumbledore, true);
							holder.setBackgroundRes(R.id.tv_dumbledore,
									R.drawable.dumbledore_green);
							holder.setText(R.id.tv_dumbledore, "");
							holder.append(R.id.tv_dumbledore,
									labelSpan);
							holder.append(R.id.tv_dumbledore, Country_spanText);
						} else {
							holder.setVisible(R.id.tv_dumbledore, false);
							holder.setText(R.id.tv_dumbledore, "");
							holder.setVisible(R.id.tv_dumbledore2, false);
							holder.setText(R.id.tv_dumbledore2, "");
						}

						// If the second token carries neither marker, the else below hides only
						// tv_dumbledore2, leaving the first token's label as set above.
						if (labelTwo.contains("利空")) {
							// The second label mirrors the first but checks the 利空 marker first.
							// The order has no effect, because a label of at most two characters
							// cannot hold both two-character markers.
							SpannableString labelSpanTwo = new SpannableString(
									" " + labelTwo);
							SpannableString Country_spanText_two = new SpannableString(
									"   " + Country_two);
							labelSpanTwo.setSpan(
									new ForegroundColorSpan(Color
											.parseColor("#ffffff")), 0,
									labelSpanTwo.length(),
									Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
							Country_spanText_two.setSpan(
									new ForegroundColorSpan(Color
											.parseColor("#2b7e2b")), 0,
									Country_spanText_two.length(),
									Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

							holder.setVisible(R.id.tv_dumbledore2, true);
							holder.setBackgroundRes(R.id.tv_dumbledore2,
									R.drawable.dumbledore_green);
							// Emptied before appending, for the same reuse reason as the first
							// label.
							holder.setText(R.id.tv_dumbledore2, "");
							holder.append(R.id.tv_dumbledore2,
									labelSpanTwo);
							holder.append(R.id.tv_dumbledore2,
									Country_spanText_two);
						} else if (labelTwo.contains("利多")) {
							SpannableString labelSpanTwo = new SpannableString(
									" " + labelTwo);
							SpannableString Country_spanText_two = new SpannableString(
									"   " + Country_two);
							labelSpanTwo.setSpan(
									new ForegroundColorSpan(Color
											.parseColor("#ffffff")), 0,
									labelSpanTwo.length(),
									Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
							Country_spanText_two.setSpan(
									new ForegroundColorSpan(Color
											.parseColor("#c80000")), 0,
									Country_spanText_two.length(),
									Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

							holder.setVisible(R.id.tv_dumbledore2, true);
							holder.setBackgroundRes(R.id.tv_dumbledore2,
									R.drawable.dumbledore_red);
							holder.setText(R.id.tv_dumbledore2, "");
							holder.append(R.id.tv_dumbledore2,
									labelSpanTwo);
							holder.append(R.id.tv_dumbledore2,
									Country_spanText_two);
						} else {
							holder.setVisible(R.id.tv_dumbledore2, false);
							holder.setText(R.id.tv_dumbledore2, "");
						}
					}
				} else {
					holder.setVisible(R.id.tv_dumbledore, false);
					holder.setText(R.id.tv_dumbledore, "");
					holder.setVisible(R.id.tv_dumbledore2, false);
					holder.setText(R.id.tv_dumbledore2, "");
				}

			} else if (t.optString("TORICH").equals("3")) {
				// TORICH 3 reads AD_GGZ from the JSON field directly, not through newsContent. It
				// then parses it the same way as the TORICH 2 branch: one token keyed on the whole
				// string, or two tokens each keyed on its own first two characters.
				if (!ObjectUtil.isEmpty(t.optString("AD_GGZ"))) {
					String[] AD_GGZ = t.optString("AD_GGZ").split(" ");
					if (AD_GGZ.length == 1) {
						if (t.optString("AD_GGZ").contains("利多")) {
							String labelOne = AD_GGZ[0].substring(0, 2);
							String Country_one = AD_GGZ[0].substring(2);
							SpannableString labelSpan = new SpannableString(
									" " + labelOne);
							SpannableString Country_spanText = new SpannableString(
									"   " + Country_one);
							labelSpan.setSpan(
									new ForegroundColorSpan(Color
											.parseColor("#ffffff")), 0,
									labelSpan.length(),
									Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
							Country_spanText.setSpan(new ForegroundColorSpan(
									Color.parseColor("#c80000")), 0,
									Country_spanText.length(),
									Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
							holder.setVisible(R.id.tv_dumbledore, true);
							holder.setVisible(R.id.tv_dumbledore2, false);
							holder.setBackgroundRes(R.id.tv_dumbledore,
									R.drawable.dumbledore_red);
							holder.setText(R.id.tv_dumbledore, "");
							holder.append(R.id.tv_dumbledore,
									labelSpan);
							holder.append(R.id.tv_dumbledore, Country_spanText);
						} else if (t.optString("AD_GGZ").contains("利空")) {
							// In this single-token case, labelTwo and Country_two hold the first
							// token's label and text, just as labelOne and Country_one do in the
							// branch above.
							String labelTwo = AD_GGZ[0].substring(0, 2);
							String Country_two = AD_GGZ[0].substring(2);
							SpannableString labelSpan = new SpannableString(
									" " + labelTwo);
							SpannableString Country_spanText = new SpannableString(
									"   " + Country_two);
							labelSpan.setSpan(
									new ForegroundColorSpan(Color
											.parseColor("#ffffff")), 0,
									labelSpan.length(),
									Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
							Country_spanText.setSpan(new ForegroundColorSpan(
									Color.parseColor("#2b7e2b")), 0,
									Country_spanText.length(),
									Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
							holder.setVisible(R.id.tv_dumbledore, true);
							holder.setVisible(R.id.tv_dumbledore2, false);
							holder.setBackgroundRes(R.id.tv_dumbledore,
									R.drawable.dumbledore_green);
							holder.setText(R.id.tv_dumbledore, "");
							holder.append(R.id.tv_dumbledore,
									labelSpan);
							holder.append(R.id.tv_dumbledore, Country_spanText);
						} else {
							holder.setVisible(R.id.tv_dumbledore, false);
							holder.setText(R.id.tv_dumbledore, "");
							holder.setVisible(R.id.tv_dumbledore2, false);
							holder.setText(R.id.tv_dumbledore2, "");
						}
					} else if (AD_GGZ.length > 1) {
						// The same Math.min capping as the TORICH 2 path applies, so empty or
						// one-character tokens never throw here.
						String labelOne = AD_GGZ[0].substring(0, Math.min(2, AD_GGZ[0].length()));
						String Country_one = AD_GGZ[0].substring(Math.min(2, AD_GGZ[0].length()));
						String labelTwo = AD_GGZ[1].substring(0, Math.min(2, AD_GGZ[1].length()));
						String Country_two = AD_GGZ[1].substring(Math.min(2, AD_GGZ[1].length()));
						if (labelOne.contains("利多")) {
							SpannableString labelSpan = new SpannableString(
									" " + labelOne);
							SpannableString Country_spanText = new SpannableString(
									"   " + Country_one);
							labelSpan.setSpan(
									new ForegroundColorSpan(Color
											.parseColor("#ffffff")), 0,
									labelSpan.length(),
									Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
							Country_spanText.setSpan(new ForegroundColorSpan(
									Color.parseColor("#c80000")), 0,
									Country_spanText.length(),
									Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
							holder.setVisible(R.id.tv_dumbledore, true);
							holder.setBackgroundRes(R.id.tv_dumbledore,
									R.drawable.dumbledore_red);
							holder.setText(R.id.tv_dumbledore, "");
							holder.append(R.id.tv_dumbledore,
									labelSpan);
							holder.append(R.id.tv_dumbledore, Country_spanText);
						} else if (labelOne.contains("利空")) {
							SpannableString labelSpan = new SpannableString(
									" " + labelOne);
							SpannableString Country_spanText = new SpannableString(
									"   " + Country_one);
							labelSpan.setSpan(
									new ForegroundColorSpan(Color
											.parseColor("#ffffff")), 0,
									labelSpan.length(),
									Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
							Country_spanText.setSpan(new ForegroundColorSpan(
									Color.parseColor("#2b7e2b")), 0,
									Country_spanText.length(),
									Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
							holder.setVisible(R.id.tv_dumbledore, true);
							holder.setBackgroundRes(R.id.tv_dumbledore,
									R.drawable.dumbledore_green);
							holder.setText(R.id.tv_dumbledore, "");
							holder.append(R.id.tv_dumbledore,
									labelSpan);
							holder.append(R.id.tv_dumbledore, Country_spanText);
						} else {
							holder.setVisible(R.id.tv_dumbledore, false);
							holder.setText(R.id.tv_dumbledore, "");
							holder.setVisible(R.id.tv_dumbledore2, false);
							holder.setText(R.id.tv_dumbledore2, "");
						}

						// If neither marker appears in this label, only tv_dumbledore2 is hidden,
						// and the first label stays as set above.
						if (labelTwo.contains("利空")) {
							SpannableString labelSpanTwo = new SpannableString(
									" " + labelTwo);
							SpannableString Country_spanText_two = new SpannableString(
									"   " + Country_two);
							labelSpanTwo.setSpan(
									new ForegroundColorSpan(Color
											.parseColor("#ffffff")), 0,
									labelSpanTwo.length(),
									Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
							Country_spanText_two.setSpan(
									new ForegroundColorSpan(Color
											.parseColor("#2b7e2b")), 0,
									Country_spanText_two.length(),
									Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

							holder.setVisible(R.id.tv_dumbledore2, true);
							holder.setBackgroundRes(R.id.tv_dumbledore2,
									R.drawable.dumbledore_green);
							holder.setText(R.id.tv_dumbledore2, "");
							holder.append(R.id.tv_dumbledore2,
									labelSpanTwo);
							holder.append(R.id.tv_dumbledore2,
									Country_spanText_two);
						} else if (labelTwo.contains("利多")) {
							SpannableString labelSpanTwo = new SpannableString(
									" " + labelTwo);
							SpannableString Country_spanText_two = new SpannableString(
									"   " + Country_two);
							labelSpanTwo.setSpan(
									new ForegroundColorSpan(Color
											.parseColor("#ffffff")), 0,
									labelSpanTwo.length(),
									Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
							Country_spanText_two.setSpan(
									new ForegroundColorSpan(Color
											.parseColor("#c80000")), 0,
									Country_spanText_two.length(),
									Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

							holder.setVisible(R.id.tv_dumbledore2, true);
							holder.setBackgroundRes(R.id.tv_dumbledore2,
									R.drawable.dumbledore_red);
							holder.setText(R.id.tv_dumbledore2, "");
							holder.append(R.id.tv_dumbledore2,
									labelSpanTwo);
							holder.append(R.id.tv_dumbledore2,
									Country_spanText_two);
						} else {
							holder.setVisible(R.id.tv_dumbledore2, false);
							holder.setText(R.id.tv_dumbledore2, "");
						}
					}
				} else {
					// An empty AD_GGZ hides and clears both labels.
					holder.setVisible(R.id.tv_dumbledore, false);
					holder.setText(R.id.tv_dumbledore, "");
					holder.setVisible(R.id.tv_dumbledore2, false);
					holder.setText(R.id.tv_dumbledore2, "");
				}
			} else {
				// For TORICH values other than 1, 2 and 3, both labels are hidden but their text
				// is not cleared; hidden views show none of it.
				holder.setVisible(R.id.tv_dumbledore, false);
				holder.setVisible(R.id.tv_dumbledore2, false);
			}
			break;
		// Plain rows repeat the date header and time handling of the first layout but read no
		// level. They always use the blue timeline icon and the #4880da line.
		case R.layout.courier_fragment_item2:
			try {
				if (DateUtil.getSysData3().equals(
						DateUtil.formatDate(newsContent.getNewsTime()))) {
					holder.setVisible(R.id.tv_day, false);
					holder.setJfText(R.id.tv_day, "");
				} else {
					holder.setVisible(R.id.tv_day, true);
					holder.setJfText(R.id.tv_day,
							DateUtil.formatDate(newsContent.getNewsTime()));
				}
				if (time == null) {
					time = DateUtil.formatDate(newsContent.getNewsTime());
				} else {
					// Each bind prints one of two markers to standard output, showing whether this
					// row's date differed from the stored time.
					if (!DateUtil.formatDate(newsContent.getNewsTime()).equals(time)) {
						System.out.println("111111111111111111111111");
						time = DateUtil.formatDate(newsContent.getNewsTime());
					} else {
						System.out.println("222222222222222222222222");
					}
				}

			} catch (ParseException e) {
				e.printStackTrace();
			}

			try {
				holder.setJfText(R.id.tv_time,
						DateUtil.formatHourMinute(newsContent.getNewsTime()));
			} catch (ParseException e) {
				e.printStackTrace();
				holder.setJfText(R.id.tv_time, "");
			}

			// Set on every bind, although the values never change. Views of this layout are only
			// recycled among rows of its own view type.
			holder.setImageResource(R.id.iv_icon, R.drawable.timeline_blue);
			holder.setBackgroundColor(R.id.iv_line, Color.parseColor("#4880da"));
			holder.setText(
					R.id.tv_content,
					Html.fromHtml(newsContent.getNewsTitle()
							.replace("\n", "<br/>"), imgGetter, null));
			// Visibility comes from the raw DOCABSTRACT field, while the text comes from
			// newsContent. When the abstract is hidden, tv_docabstract keeps its previous text.
			if (!ObjectUtil.isEmpty(t.optString("DOCABSTRACT"))) {
				holder.setVisible(R.id.tv_docabstract, true);
				holder.setJfText(R.id.tv_docabstract,
						newsContent.getDOCABSTRACT());
			} else {
				holder.setVisible(R.id.tv_docabstract, false);
			}

			break;
		// getLayoutId returns only the two layouts handled above, so this case binds nothing and
		// is not reached.
		default:
			break;
		}

	}

}
