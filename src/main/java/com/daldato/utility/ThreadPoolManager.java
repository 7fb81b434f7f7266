/*
 * Lazily creates one process-wide thread pool and runs submitted tasks on it. getInstance uses
 * double-checked locking on a volatile field, so the pool is built once even under concurrent
 * first calls, and execute hands work straight to the executor.
 */
package com.daldato.utility;

import android.annotation.SuppressLint;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {

	private static final int CORE_POOL_SIZE = 5;
	private static final int MAX_POOL_SIZE = 8;
	private static final int KEEP_ALIVE_SECONDS = 0;
	private ThreadPoolExecutor executor = null;
	private static volatile ThreadPoolManager instance = null;

	@SuppressLint("NewApi")
	private ThreadPoolManager() {
		if(executor == null) {
			BlockingQueue<Runnable> workQueue = new LinkedBlockingDeque<Runnable>();
			// With an unbounded LinkedBlockingDeque, extra tasks queue instead of adding threads,
			// so at most five threads run at once and the zero keep-alive would only affect
			// threads beyond the core.
			executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, workQueue);
		}
	}

	public static ThreadPoolManager getInstance() {
		if(instance == null) {
			synchronized (ThreadPoolManager.class) {
				if(instance == null) {
					instance = new ThreadPoolManager();
				}
			}
		}
		return instance;
	}

	public final void execute(Runnable worker) {
		executor.execute(worker);
	}

	@SuppressWarnings("unused")
	private void shutdownExecutor() {
		executor.shutdown();
	}
}
