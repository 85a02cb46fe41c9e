/*
 * A vertical layout inflated from search_layout, holding an input, a clear icon, a back button and
 * a tips list. Typing shows the clear icon, hides the list and asks the listener to refresh
 * completions. An empty input hides the icon and shows the list again. The keyboard's search
 * action, or a tap on a list row, goes through notifyStartSearching, which drops blank text, hides
 * the list and keyboard, then calls onSearch. The back button finishes the hosting activity.
 */
package com.pellato.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pellato.R;

/**
 * 搜索框（布局 search_layout）：输入框、清除按钮、返回按钮，输入框为空时下面列出搜索历史。
 * 键盘上的搜索键或点一条历史开始搜索，结果交给 SearchViewListener。
 */
public class SearchView extends LinearLayout implements View.OnClickListener {

	private EditText etInput;
	private ImageView ivDelete;
	private Button btnBack;
	private ListView lvTips;
	private Context mContext;
	private SearchViewListener mListener;

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setOrientation(VERTICAL);
		// Inflates into this view itself, so the ids below are found among its children.
		LayoutInflater.from(context).inflate(R.layout.search_layout, this);
		initViews();
	}

	private void initViews() {
		etInput = (EditText) findViewById(R.id.search_et_input);
		ivDelete = (ImageView) findViewById(R.id.search_iv_delete);
		btnBack = (Button) findViewById(R.id.search_btn_back);
		lvTips = (ListView) findViewById(R.id.search_lv_tips);

		lvTips.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 点历史记录：填入输入框并搜索
				String text = parent.getAdapter().getItem(position).toString();
				// setText fires the text watcher, so the listener also gets onRefreshAutoComplete
				// for this text before onSearch.
				etInput.setText(text);
				// Puts the cursor after the filled-in text.
				etInput.setSelection(text.length());
				notifyStartSearching(text);
			}
		});
		ivDelete.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		etInput.addTextChangedListener(new EditChangedListener());
		etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action is consumed; other actions return false so their default
				// handling runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					notifyStartSearching(etInput.getText().toString());
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * 通知监听者搜索，收起历史和键盘
	 */
	private void notifyStartSearching(String text) {
		// Blank or whitespace-only text returns before anything is hidden, so the list and
		// keyboard stay as they were.
		if (text.trim().length() == 0) {
			return;
		}
		lvTips.setVisibility(GONE);
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
		// With no listener set, a search still hides the list and keyboard.
		if (mListener != null) {
			mListener.onSearch(text);
		}
	}

	public void setSearchViewListener(SearchViewListener listener) {
		mListener = listener;
	}

	/**
	 * 搜索历史的Adapter，输入框为空时显示
	 */
	public void setTipsHistoryAdapter(BaseAdapter adapter) {
		lvTips.setAdapter(adapter);
	}

	private class EditChangedListener implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Runs on every edit, including the setText calls from the clear icon and from a
			// history tap.
			if (s.length() > 0) {
				ivDelete.setVisibility(VISIBLE);
				lvTips.setVisibility(GONE);
				if (mListener != null) {
					mListener.onRefreshAutoComplete(s.toString());
				}
			} else {
				ivDelete.setVisibility(GONE);
				lvTips.setVisibility(VISIBLE);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_iv_delete:
			// Emptying the text fires the watcher, which hides the icon and shows the list again.
			etInput.setText("");
			break;
		// Requires that the view was inflated with an Activity as its context, because of the
		// cast.
		case R.id.search_btn_back:
			((Activity) mContext).finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 搜索的回调
	 */
	public interface SearchViewListener {
		/**
		 * 输入变化时
		 */
		void onRefreshAutoComplete(String text);

		/**
		 * 开始搜索
		 */
		void onSearch(String text);
	}
}
