/*
 * Handler that copies the "onClick" int from the message data into MarketOneActivity and sets the
 * column heading to match.
 */
package com.pellato.activity;

import android.os.Handler;
import android.os.Message;

class MarketOneChangeHandler extends Handler {

  final MarketOneActivity activity;

  MarketOneChangeHandler(MarketOneActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    // Both cases map 1 to 涨跌幅 and 0 to 涨跌; they differ only for other values, which case 1 labels
    // 涨跌 and case 2 labels 涨跌幅.
    switch (msg.what) {
      case 1:
        activity.onClick = msg.getData().getInt("onClick");
        if (activity.onClick == 1) {
          activity.calendar_tv_Content.setText("涨跌幅");
        } else {
          activity.calendar_tv_Content.setText("涨跌");
        }
        break;
      case 2:
        activity.onClick = msg.getData().getInt("onClick");
        if (activity.onClick == 0) {
          activity.calendar_tv_Content.setText("涨跌");
        } else {
          activity.calendar_tv_Content.setText("涨跌幅");
        }
        break;
    }
  }

}
