package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Stand-in for the options picker of the pickerview library (2.0 API; no registry serves it): a
 * dialog at the bottom of the screen listing the options; tapping one picks it, tells the
 * listener (options1 = its index, the other levels 0) and closes the dialog. The list has the id
 * android.R.id.list.
 */
public class OptionsPickerView<T> {
	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int option2, int options3);
	}

	private final Context context;
	private ArrayList<T> items = new ArrayList<T>();
	private int selected;
	private OnOptionsSelectListener listener;
	private Dialog dialog;

	public OptionsPickerView(Context context) {
		this.context = context;
	}

	/** The list is kept, not copied: items added to it later are shown too. */
	public void setPicker(ArrayList<T> optionsItems) {
		items = optionsItems;
	}

	/** The list never wraps round; kept for the API. */
	public void setCyclic(boolean cyclic) {
	}

	public void setSelectOptions(int option1) {
		selected = option1;
	}

	public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
		listener = optionsSelectListener;
	}

	public void show() {
		ListView list = new ListView(context);
		list.setId(android.R.id.list);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setAdapter(new ArrayAdapter<T>(context, android.R.layout.simple_list_item_single_choice, items));
		if (selected >= 0 && selected < items.size()) {
			list.setItemChecked(selected, true);
			list.setSelection(selected);
		}
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selected = position;
				dialog.dismiss();
				if (listener != null) {
					listener.onOptionsSelect(position, 0, 0);
				}
			}
		});
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(list);
		Window window = dialog.getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
		}
		dialog.show();
	}
}
