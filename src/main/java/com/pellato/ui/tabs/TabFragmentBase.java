/*
 * Serves as the base for the tab fragments: the tab hooks for appear, disappear and refresh do
 * nothing, and didLayout reports true. onStart and onStop report to ApplicationStateMonitor.
 */
package com.pellato.ui.tabs;

import android.support.v4.app.Fragment;

import com.blueware.agent.android.api.v2.TraceFieldInterface;
import com.blueware.agent.android.background.ApplicationStateMonitor;
import com.blueware.agent.android.instrumentation.Instrumented;
import com.pellato.ui.RootActivity;

/**
 * 描述: Tab Fragment的基类
 */
@Instrumented
public abstract class TabFragmentBase extends Fragment implements RootActivity.ITab, TraceFieldInterface {

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void viewWillAppear() {

    }

    @Override
    public void viewWillDisappear() {

    }

    @Override
    public void startRefresh() {

    }

    @Override
    public boolean didLayout() {
        // Reports the layout as ready whenever it is asked; subclasses can override this.
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**上报方法*/
    @Override
    public void onStart() {
        super.onStart();
        // Each start is paired with activityStopped in onStop.
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }

}
