/*
 * Base fragment that reports every onStart and onStop to the ApplicationStateMonitor singleton,
 * each after the superclass call, and exposes DateUtil's fast-double-click check to subclasses.
 */
package com.pellato.ui;

import android.support.v4.app.Fragment;

import com.blueware.agent.android.background.ApplicationStateMonitor;
import com.blueware.agent.android.instrumentation.Instrumented;
import com.pellato.util.DateUtil;

@Instrumented
public class BaseFragment extends Fragment {

	protected boolean isFastDoubleClick() {
		return DateUtil.isFastDoubleClick();
	}

	@Override
	public void onStart() {
		super.onStart();
		ApplicationStateMonitor.getInstance().activityStarted();
	}

	@Override
	public void onStop() {
		super.onStop();
		ApplicationStateMonitor.getInstance().activityStopped();
	}
}
