/*
 * Tracks user sessions from activity lifecycle calls. onResume lazily starts a background
 * HandlerThread and the data uploader, then posts a ResumeTask, and onPause posts a PauseTask to
 * the same handler. Within the package, startNewSession caches a new Analysis with a startup
 * event, and finishLastSession appends an ending event and hands a copy to AnalysisStore. The
 * sequence counter, session id and location are also saved through SessionStore, so a session can
 * be closed from stored values when nothing is cached. The cache is replaced only under
 * cacheAnalysisLock.
 */
package com.blueware.agent.android.module.analysis;

import android.os.Handler;
import android.os.HandlerThread;

import com.blueware.agent.android.core.AgentModule;
import com.blueware.agent.android.core.EnvCollector;
import com.blueware.agent.android.core.LocationCollector;
import com.blueware.agent.android.core.background.BackgroundMonitor;
import com.blueware.agent.android.core.bean.Env;
import com.blueware.agent.android.core.bean.Location;
import com.blueware.agent.android.core.utils.logs.AgentLog2;

public class BlueWareAnalysis extends AgentModule {
    public static final String MODULE_ENTRY_CLASS_NAME = "com.blueware.agent.android.module.analysis.BlueWareAnalysis";
    /**
     * Running event number for the current session, raised for the startup event and reset to 0
     * when a session is finished.
     */
    private static long sequence = 0;
    private static Analysis cacheAnalysis;
    public static final Object cacheAnalysisLock = new Object();

    private static void generateNewSession() {
        Analysis analysis = new Analysis();
        analysis.setUuid(CellInfoUtils.generateSessionId());
        SessionStore.saveSessionId(analysis.getUuid());
        analysis.setLocation((Location) LocationCollector.getInstance().collect());
        SessionStore.saveLocation(analysis.getLocation());
        Event event = new Event();
        // Example: after a finish has reset the counter to 0, the startup event gets "1"; the
        // ending event then reads 1 from SessionStore and gets "2".
        sequence += 1;
        event.setSequence(sequence + "");
        SessionStore.saveSequence(sequence);
        event.setType("startup");
        event.setName("unknown");
        // The same value is kept as the session start time and used as the startup event's
        // timestamp.
        sessionStartTime = System.currentTimeMillis();
        event.setTimestamp(sessionStartTime + "");
        event.setEnv((Env) new EnvCollector().collect());
        analysis.getEvents().add(event);
        AgentLog2.getAgentLog().debug(" module analysis   a new session generated . ");
        // Only the publish step is locked, so the Analysis is fully built before other threads can
        // see it.
        synchronized (cacheAnalysisLock) {
            cacheAnalysis = analysis;
        }
    }


    private static void generateLastSessionFinishEvent(long pauseTime) {
        AgentLog2.getAgentLog().debug(" module analysis   generateLastSessionFinishEvent . ");
        Event event = new Event();
        // The counter is read back from SessionStore rather than taken from the field, so the
        // numbering continues from the saved value.
        sequence = SessionStore.getSequence();
        event.setSequence((sequence += 1) + "");
        // Saving 0 here makes the next session number its events from 1 again.
        sequence = 0l;
        SessionStore.saveSequence(sequence);
        event.setType("ending");
        event.setName("unknown");
        event.setTimestamp(pauseTime + "");
        event.setEnv((Env) new EnvCollector().collect());
        synchronized (cacheAnalysisLock) {
            if (cacheAnalysis != null) {
                cacheAnalysis.getEvents().add(event);
                // AnalysisStore receives a copy before the cached list is cleared, so the stored
                // report keeps its events.
                AnalysisStore.getInstance().add(cacheAnalysis.copy());
                cacheAnalysis.getEvents().clear();
            } else {
                // With nothing cached, the report is rebuilt from the session id and location that
                // generateNewSession saved.
                cacheAnalysis = new Analysis();
                cacheAnalysis.setUuid(SessionStore.getSessionId());
                cacheAnalysis.setLocation(SessionStore.getLocation());
                cacheAnalysis.getEvents().add(event);
                AnalysisStore.getInstance().add(cacheAnalysis.copy());
                cacheAnalysis.getEvents().clear();
            }
        }
    }

    private static long pauseTime;
    private static long sessionStartTime;

    static long getPauseTime() {
        return pauseTime;
    }

    static long setPauseTime(long pauseTime) {
        return BlueWareAnalysis.pauseTime = pauseTime;
    }

    static long setSessionStartTime(long sessionStartTime) {
        return BlueWareAnalysis.sessionStartTime = sessionStartTime;
    }

    static void startNewSession() {
        generateNewSession();
    }

    static long getSessionStartTime() {
        return sessionStartTime;
    }

    /**
     * Adds the ending event of the last session and stores it.
     */
    static void finishLastSession(long pauseTime) {
        generateLastSessionFinishEvent(pauseTime);
    }

    private static Handler handler;

    public static Analysis getCacheAnalysis() {
        return cacheAnalysis;
    }

    /**
     * call this when the activity is paused lifecycle.onPause
     */
    public static void onPause() {
        AgentLog2.getAgentLog().debug(" module analysis  onPause");
        BackgroundMonitor.getInstance().activityStopped();
        // The handler is set only by onResume, so onPause must follow at least one onResume.
        handler.post(new PauseTask());
    }

    /***
     * call this when the activity is resumed lifecycle.onResume it's in the
     * activity's onResume function
     */
    public static void onResume() {
        AgentLog2.getAgentLog().debug(" module analysis  onResume");
        BackgroundMonitor.getInstance().activityStarted();
        // Only the first resume creates the thread and starts the uploader; later resumes reuse
        // the handler, so every task runs in posting order on one thread.
        if (handler == null) {
            HandlerThread thread = new HandlerThread("collectAnalysisData");
            thread.start();
            DataUploader.getInstance().start();
            handler = new Handler(thread.getLooper());
        }
        handler.post(new ResumeTask());

    }

    @Override
    public void init() {
        name = "com.blueware.agent.android.module.analysis.Analysis";

        type = "";

        label = "20150915";

        category = "用户行为分析";

    }

    @Override
    public void pause() {
        AgentLog2.getAgentLog().debug("module analysis pause ... ");
    }

    @Override
    public void start() {
        AgentLog2.getAgentLog().debug("module analysis started ... ");
    }

    @Override
    public void stop() {
        AgentLog2.getAgentLog().debug("module analysis stop ... ");
    }
}
