/*
 * Wraps a Dialog that shows only the parts a caller sets. builder() must be called first: it
 * inflates view_alertdialog, hides the title, message, both buttons and the divider, and creates
 * the dialog. Each setter reveals its part. The divider appears once both buttons have been set.
 */
package com.pellato.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellato.R;

/**
 * A dialog with a title, a message and up to two buttons (layout view_alertdialog); each button
 * runs its listener and closes the dialog.
 */
public class AlertDialog {
	private Context context;
	private Dialog dialog;
	private TextView txt_title;
	private TextView txt_msg;
	private Button btn_neg;
	private Button btn_pos;
	private View img_line;

	public AlertDialog(Context context) {
		this.context = context;
	}

	public AlertDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_title.setVisibility(View.GONE);
		txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		txt_msg.setVisibility(View.GONE);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_neg.setVisibility(View.GONE);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		btn_pos.setVisibility(View.GONE);
		img_line = view.findViewById(R.id.img_line);
		img_line.setVisibility(View.GONE);
		LinearLayout lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		// Only the lLayout_bg subtree becomes the dialog's content, not the whole inflated view.
		dialog.setContentView(lLayout_bg);
		return this;
	}

	public AlertDialog setTitle(String title) {
		txt_title.setText(title);
		txt_title.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		txt_msg.setText(msg);
		txt_msg.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog setPositiveButton(String text, final OnClickListener listener) {
		// Returns this through setButton so that calls can be chained.
		return setButton(btn_pos, text, listener);
	}

	public AlertDialog setNegativeButton(String text, final OnClickListener listener) {
		return setButton(btn_neg, text, listener);
	}

	private AlertDialog setButton(Button button, String text, final OnClickListener listener) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Runs the caller's listener first and then closes, so every button closes the
				// dialog.
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		// Checked after each button is set, so the divider appears on whichever of the two is set
		// second. Nothing here hides it again.
		if (btn_pos.getVisibility() == View.VISIBLE && btn_neg.getVisibility() == View.VISIBLE) {
			img_line.setVisibility(View.VISIBLE);
		}
		return this;
	}

	public void show() {
		dialog.show();
	}

}
