/*
 * Robolectric tests of SecondActivity, the search screen, driven by search, which types text,
 * fires the keyboard search action and waits for the result list to become empty or non-empty.
 * Result rows are read from the wrapped adapter as JsonData, and titles collects their NewsTitle
 * values. shows waits for an exact row count after paging. The tests cover matching titles,
 * opening an article from a row, the no-result view, the stored history of texts as seen by a
 * fresh instance, and a new search starting again at its first page.
 */
package com.pellato.ui.tabs.infomationfragment.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pellato.AppTest;
import com.pellato.R;
import com.pellato.types.News;

import in.srain.cube.request.JsonData;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class SecondActivityTest extends AppTest {

	private static SecondActivity open() {
		return Robolectric.buildActivity(SecondActivity.class).setup().get();
	}

	/** Types the text and presses the keyboard's search key; returns once the answer is listed. */
	private static ListView search(SecondActivity activity, String text, final boolean found) throws Exception {
		EditText input = (EditText) activity.findViewById(R.id.search_et_input);
		input.setText(text);
		// IME_ACTION_SEARCH on the input acts as the keyboard's search key, which sends the query.
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		final ListView list = (ListView) activity.findViewById(R.id.listview);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The adapter may be null before the first answer arrives. A list already holding
				// an earlier answer of the same emptiness passes at once, so callers that need the
				// new answer wait again with shows.
				return list.getAdapter() != null && list.getAdapter().isEmpty() != found;
			}
		});
		return list;
	}

	@Test
	public void searchListsMatchingTitlesAndAResultOpensItsArticle() throws Exception {
		SecondActivity activity = open();
		ListView list = search(activity, "黄金", true);
		for (String title : titles(list)) {
			assertTrue(title.contains("黄金"));
		}
		// HeaderViewListAdapter wraps the real adapter when headers or footers are added; the
		// wrapped one holds the JsonData rows and their positions.
		ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		View row = adapter.getView(0, null, list);
		assertTrue(((TextView) row.findViewById(R.id.news_title)).getText().toString().contains("黄金"));

		// Row 0 must start NewsActivity with a NewsContent whose DOCPUBURL equals that row's, and
		// the article must then load exactly that URL.
		list.performItemClick(row, 0, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		News.NewsContent content = intent.getParcelableExtra("newsContent");
		assertEquals(((JsonData) adapter.getItem(0)).optString("DOCPUBURL"), content.getDOCPUBURL());
		NewsActivity article = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
		assertEquals(content.getDOCPUBURL(), shadowOf((WebView) article.findViewById(R.id.news_content)).getLastLoadedUrl());
	}

	@Test
	public void unmatchedTextShowsNoSearchAndTheHistoryKeepsEachTextOnce() throws Exception {
		SecondActivity activity = open();
		// no_search stays hidden for a found text and shows for one with no match. The first text
		// is searched twice, so the history must keep it only once.
		search(activity, "黄金", true);
		assertEquals(View.GONE, activity.findViewById(R.id.no_search).getVisibility());
		search(activity, "查无此词", false);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.no_search).getVisibility());
		search(activity, "黄金", true);

		// A fresh instance reads the stored history, which must hold two texts in first-searched
		// order.
		SecondActivity again = open();
		ListView tips = (ListView) again.findViewById(R.id.search_lv_tips);
		assertEquals(View.VISIBLE, tips.getVisibility());
		assertEquals(2, tips.getAdapter().getCount());
		assertEquals("黄金", tips.getAdapter().getItem(0));
		assertEquals("查无此词", tips.getAdapter().getItem(1));

		// Picking a tip hides the tips and puts that text into the input.
		tips.performItemClick(null, 1, 1);
		assertEquals(View.GONE, tips.getVisibility());
		assertEquals("查无此词", ((EditText) again.findViewById(R.id.search_et_input)).getText().toString());
	}

	/** The titles the result list shows. */
	private static List<String> titles(ListView list) {
		// The size is the number of rows loaded so far, across all pages.
		ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			titles.add(((JsonData) adapter.getItem(i)).optString("NewsTitle"));
		}
		return titles;
	}

	private static Callable<Boolean> shows(final ListView list, final int rows) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return titles(list).size() == rows;
			}
		};
	}

	@Test
	public void aNewSearchAfterPagingStartsAtItsFirstPage() throws Exception {
		SecondActivity activity = open();
		// Pages hold 20 rows, so the first answer fills 20 and one load-more adds the next page;
		// 27 rows means 7 came on page two.
		ListView list = search(activity, "美", true);
		assertEquals(20, titles(list).size());
		activity.onLoadMore((LoadMoreListViewContainer) activity.findViewById(R.id.layout_load_more));
		waitFor(shows(list, 27));

		// search returns at once here because the 27 old rows are non-empty, so shows(list, 4)
		// waits until the new first page has replaced them rather than being appended.
		search(activity, "黄金", true);
		waitFor(shows(list, 4));
		for (String title : titles(list)) {
			assertTrue(title.contains("黄金"));
		}
	}

	@Test
	public void aTextThatEndsAStoredTextJoinsTheHistory() throws Exception {
		SecondActivity activity = open();
		// Nothing is stored before the first search.
		assertEquals(0, ((ListView) activity.findViewById(R.id.search_lv_tips)).getAdapter().getCount());
		search(activity, "黄金", true);
		// The second text is the ending of the first, yet it must become its own history entry
		// after the first.
		search(activity, "金", true);

		ListView tips = (ListView) open().findViewById(R.id.search_lv_tips);
		assertEquals(2, tips.getAdapter().getCount());
		assertEquals("黄金", tips.getAdapter().getItem(0));
		assertEquals("金", tips.getAdapter().getItem(1));
	}
}
