package obmevio.author_jsc.com.home.chart;

import java.util.Comparator;

import obmevio.author_jsc.com.database.model.TimelineEvent;

/**
 * TimelineEventComparator
 * 时间轴事件排列比较器
 */
public class TimelineEventComparator implements Comparator<TimelineEvent> {
	private static TimelineEventComparator instance;

	private TimelineEventComparator() {

	}

	/**
	 * Created lazily on first use, with a check inside a class lock so only one instance is built.
	 */
	public static TimelineEventComparator getInstance() {
		if (instance == null) {
			synchronized (GiveInfoComparator.class) {
				if (instance == null) {
					instance = new TimelineEventComparator();
				}
			}
		}

		return instance;
	}

	@Override
	public int compare(TimelineEvent o1, TimelineEvent o2) {
		// Orders events by getEventTime(), with earlier times first; equal times compare as equal.
		return Long.compare(o1.getEventTime(), o2.getEventTime());
	}
}
