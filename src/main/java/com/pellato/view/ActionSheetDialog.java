/*
 * Builds a bottom sheet of text choices inside a Dialog. builder() must be called first, because
 * it inflates the layout and creates the dialog that every other method uses. addSheetItem only
 * queues items. show() turns the queue into rows, and each row calls its listener with its index
 * and then dismisses the sheet. The cancel text only dismisses.
 */
package com.pellato.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellato.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet of choices rising from the bottom of the screen (layout view_actionsheet) with a cancel
 * button; a choice runs its listener and closes the sheet.
 */
public class ActionSheetDialog {
	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_content;
	/**
	 * Holds the items in the order they were added; show() numbers them from 0 in this order when
	 * calling listeners.
	 */
	private List<SheetItem> sheetItemList = new ArrayList<SheetItem>();

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
		// Setting the minimum width to the screen width lets the sheet span the full width.
		view.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
		lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
		TextView txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
		txt_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		// Pinned to the bottom so the sheet sits at the screen's lower edge.
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		// Valid only after builder(), which creates the dialog.
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
			OnSheetItemClickListener listener) {
		sheetItemList.add(new SheetItem(strItem, color, listener));
		return this;
	}

	public void show() {
		// Clearing first means a second show() rebuilds the rows instead of adding duplicates.
		lLayout_content.removeAllViews();
		for (int i = 0; i < sheetItemList.size(); i++) {
			// Copied to final locals so each row's click handler keeps its own index and item.
			final int index = i;
			final SheetItem sheetItem = sheetItemList.get(i);
			TextView textView = new TextView(context);
			textView.setText(sheetItem.name);
			textView.setTextSize(18);
			textView.setGravity(Gravity.CENTER);
			textView.setBackgroundResource(R.drawable.actionsheet_middle_selector);
			textView.setTextColor(context.getResources().getColor(sheetItem.color.colorRes));
			float scale = context.getResources().getDisplayMetrics().density;
			textView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, (int) (45 * scale + 0.5f)));
			textView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The item's listener runs first, and then the sheet closes.
					sheetItem.itemClickListener.onClick(index);
					dialog.dismiss();
				}
			});
			lLayout_content.addView(textView);
		}
		dialog.show();
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	public class SheetItem {
		String name;
		OnSheetItemClickListener itemClickListener;
		SheetItemColor color;

		public SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
			this.name = name;
			this.color = color;
			this.itemClickListener = itemClickListener;
		}
	}

	public enum SheetItemColor {
		/**
		 * The only colour. Each value carries a colour resource id that show() resolves for the
		 * row text.
		 */
		Blue(R.color.actionsheet_blue);

		private int colorRes;

		private SheetItemColor(int colorRes) {
			this.colorRes = colorRes;
		}
	}
}
