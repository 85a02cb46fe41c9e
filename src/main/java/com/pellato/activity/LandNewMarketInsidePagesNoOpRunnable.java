/*
 * Runnable that keeps a LandNewMarketInsidePagesActivity reference but does nothing when run.
 */
package com.pellato.activity;

class LandNewMarketInsidePagesNoOpRunnable implements Runnable {

  final LandNewMarketInsidePagesActivity activity;

  LandNewMarketInsidePagesNoOpRunnable(LandNewMarketInsidePagesActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {}
}
