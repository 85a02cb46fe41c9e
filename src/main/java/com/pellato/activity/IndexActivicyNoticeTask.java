/*
 * Runnable that shows the notice dialog on the given IndexActivicy only when the static
 * CompareVersions flag is set.
 */
package com.pellato.activity;

class IndexActivicyNoticeTask implements Runnable {

  final IndexActivicy indexActivity;

  IndexActivicyNoticeTask(final IndexActivicy activicy) {
    indexActivity = activicy;
  }

  @Override
  public void run() {
    if (IndexActivicy.CompareVersions) {
      indexActivity.showNoticeDialog(indexActivity);
    }
  }
}
