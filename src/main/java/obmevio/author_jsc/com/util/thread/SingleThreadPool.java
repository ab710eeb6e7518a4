/*
 * Keeps one lazily created single-thread executor for the process. Tasks given to execute run one
 * at a time in the order they are submitted. Double-checked locking on the volatile field ensures
 * racing first calls share one executor.
 */
package obmevio.author_jsc.com.util.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class SingleThreadPool {

	private static volatile ExecutorService executor;
	private static Object lock = new Object();
	private static final ThreadFactory threadFactory = new ThreadFactory() {
		private final AtomicInteger counter = new AtomicInteger(1);

		public Thread newThread(Runnable r) {
			return new Thread(r, "SingleThreadPool(1 SingleThread) Thread #"
					+ counter.getAndIncrement());
		}
	};

	static void execute(Runnable runnable) {
		if (null != runnable) {
			// The Future is discarded, so a task's exception is held in it and not reported.
			getExecutor().submit(runnable);
		}
	}

	public static ExecutorService getExecutor() {
		if (executor == null) {
			synchronized (lock) {
				if (executor == null) {
					// If the worker thread dies, the executor replaces it and keeps the task
					// order.
					executor = Executors.newSingleThreadExecutor(threadFactory);
				}
			}
		}
		return executor;
	}
}
