package com.pellato.sys;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the screens' network tasks off the main thread.
 */
public class TaskExecutor {
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	public static void Execute(Runnable runnable) {
		EXECUTOR.execute(runnable);
	}
}
