package com.daldalin.io.thread;

import com.daldalin.io.handler.HandlerError;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Pool of daemon threads that runs batches of tasks. One instance may be shared by several
 * callers at once; each call waits only for its own batch.
 */
public class ThreadManager {

	private final ThreadPoolExecutor executor;
	private final HandlerError error;

	/**
	 * Thread manager constructor.
	 * 
	 * @param error receives what a task throws
	 * @param name prefix of the thread names
	 * @param maximum most threads running at once
	 * @param idle threads kept while idle
	 */
	public ThreadManager(HandlerError error, String name, int maximum, int idle) {
		AtomicInteger count = new AtomicInteger();
		this.error = error;
		// Tasks beyond the maximum run on the calling thread, which waits for its batch anyway
		this.executor = new ThreadPoolExecutor(idle, maximum, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), runnable -> {
			Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
			thread.setDaemon(true);
			return thread;
		}, new ThreadPoolExecutor.CallerRunsPolicy());
	}

	/**
	 * Runs the tasks in parallel and returns when all of them are done. A task that throws is
	 * handed to the error handler; the others go on.
	 * 
	 * @param tasks tasks to run
	 * @throws InterruptedException when the waiting thread is interrupted
	 */
	public void execute(List<? extends Runnable> tasks) throws InterruptedException {
		List<Callable<Object>> callables = new ArrayList<Callable<Object>>();
		for (Runnable task : tasks) {
			callables.add(() -> {
				try {
					task.run();
				} catch (Throwable throwable) {
					error.error(throwable);
				}
				return null;
			});
		}
		executor.invokeAll(callables);
	}

	/**
	 * Shuts the pool down.
	 * 
	 * @param interrupt true to interrupt running tasks, false to let them end
	 */
	public void kill(boolean interrupt) {
		if (interrupt) {
			executor.shutdownNow();
		} else {
			executor.shutdown();
		}
	}

}
