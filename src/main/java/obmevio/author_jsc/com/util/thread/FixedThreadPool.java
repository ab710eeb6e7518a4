/*
 * Keeps one lazily created pool of five threads for the process, with threads named by a rising
 * counter. execute submits non-null tasks; once all five threads are busy, further tasks wait in
 * the queue. Double-checked locking on the volatile field creates the pool only once.
 */
package obmevio.author_jsc.com.util.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class FixedThreadPool {

	private static volatile ExecutorService executor;
	private static Object lock = new Object();
	private static final ThreadFactory threadFactory = new ThreadFactory() {
		private final AtomicInteger counter = new AtomicInteger(1);

		public Thread newThread(Runnable r) {
			return new Thread(r, "CommonThreadPool(" + 5 + " FixedThreadPool) Thread #"
					+ counter.getAndIncrement());
		}
	};

	static void execute(Runnable runnable) {
		if (null != runnable) {
			// The Future is discarded, so a task's exception stays inside it unreported.
			getExecutor().submit(runnable);
		}
	}

	public static ExecutorService getExecutor() {
		if (executor == null) {
			synchronized (lock) {
				if (executor == null) {
					// The size 5 must match the 5 written into the thread names.
					executor = Executors.newFixedThreadPool(5, threadFactory);
				}
			}
		}
		return executor;
	}
}
