/*
 * Keeps one lazily created cached thread pool for the process, with threads named by a rising
 * counter. execute submits non-null tasks to it. Double-checked locking on the volatile field
 * means only one executor is created even when first calls race.
 */
package obmevio.author_jsc.com.util.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class CachedThreadPool {

	private static volatile ExecutorService executor;
	private static Object lock = new Object();
	private static final ThreadFactory threadFactory = new ThreadFactory() {
		private final AtomicInteger counter = new AtomicInteger(1);

		public Thread newThread(Runnable r) {
			return new Thread(r, "WebRequestThreadPool(CachedThreadPool) Thread #"
					+ counter.getAndIncrement());
		}
	};

	static void execute(Runnable runnable) {
		if (null != runnable) {
			// The returned Future is discarded, so an exception thrown by the task stays in it and
			// is not reported.
			getExecutor().submit(runnable);
		}
	}

	public static ExecutorService getExecutor() {
		if (executor == null) {
			synchronized (lock) {
				if (executor == null) {
					// A cached pool starts threads as tasks need them and reuses idle ones.
					executor = Executors.newCachedThreadPool(threadFactory);
				}
			}
		}
		return executor;
	}
}
