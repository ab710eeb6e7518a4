/*
 * Chooses where a Runnable runs: a new thread, one of the three shared pools, or the main thread.
 * initMainThread must run once on the main thread first, because runOnUiThread and isMainThread
 * read the thread and handler it stores.
 */
package obmevio.author_jsc.com.util.thread;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
	private static Thread mainThread;
	private static Handler mainHandler;

	public static void initMainThread(Thread thread) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			mainThread = thread;
			// new Handler() binds to the current looper, which was just checked to be the main
			// one.
			mainHandler = new Handler();
		} else {
			throw new IllegalThreadStateException("Not on ui thread");
		}
	}

	public static void runOnNewThread(Runnable runnable) {
		// Starts an unpooled thread for every call, with no reuse and no limit on how many run at
		// once.
		new Thread(runnable).start();
	}

	public static void runOnCachedThread(Runnable runnable) {
		CachedThreadPool.execute(runnable);
	}

	public static void runOnFixedThread(Runnable runnable) {
		FixedThreadPool.execute(runnable);
	}

	public static void runOnSingleThread(Runnable runnable) {
		SingleThreadPool.execute(runnable);
	}

	public static void runOnUiThread(Runnable runnable) {
		if (isMainThread()) {
			// Already on the main thread, so it runs at once and finishes before this method
			// returns.
			runnable.run();
		} else {
			// Queued to run later on the main thread; mainHandler is null if initMainThread has
			// not run.
			mainHandler.post(runnable);
		}
	}

	public static boolean isMainThread() {
		// Before initMainThread runs, mainThread is null and this returns false.
		return Thread.currentThread() == mainThread;
	}

}
