/*
 * Touch listener that records the x position on press and, on release, consumes the event when the
 * finger moved more than 50 pixels left or right.
 */
package com.pellato.activity;

import android.view.MotionEvent;
import android.view.View;

class MarketOneSwipeTouchListener implements View.OnTouchListener {

  final MarketOneActivity activity;

  int startX = 0, endX = 0;

  MarketOneSwipeTouchListener(MarketOneActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View arg0, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        startX = (int) event.getX();
        break;
      case MotionEvent.ACTION_UP:

        float moveX = event.getX();
        // For example, starting at 200, a release at 140 returns true, while a release at 180
        // returns false so the view handles it.
        if (startX - 50 > moveX) {
          return true;
        }
        if (startX + 50 < moveX) {
          return true;
        }
        break;

    }
    return false;
  }

}
