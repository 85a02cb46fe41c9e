package com.pellato;

import com.pellato.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Base of the app's tests: the stand-in server runs and the proxy points at it before the
 * Application starts.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {
	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	/** Screens of earlier tests stay registered on the default EventBus: each test gets a new one. */
	@Before
	public void freshEventBus() throws Exception {
		Field bus = EventBus.class.getDeclaredField("defaultInstance");
		bus.setAccessible(true);
		bus.set(null, null);
	}

	/**
	 * The news banner's Timer runs until its view is destroyed, which a test doesn't do, and would
	 * post into the next test's main looper: each test's Timers are cancelled when it ends.
	 */
	@After
	public void cancelTimers() throws Exception {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().equals("java.util.TimerThread")) {
				Field queueField = thread.getClass().getDeclaredField("queue");
				queueField.setAccessible(true);
				Object queue = queueField.get(thread);
				Field more = thread.getClass().getDeclaredField("newTasksMayBeScheduled");
				more.setAccessible(true);
				java.lang.reflect.Method clear = queue.getClass().getDeclaredMethod("clear");
				clear.setAccessible(true);
				synchronized (queue) {
					clear.invoke(queue);
					more.set(thread, false);
					queue.notify();
				}
			}
		}
	}

	/** Runs the main looper until the condition holds (network answers arrive on other threads). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}
}
