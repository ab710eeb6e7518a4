/*
 * Sorts gift-giving records by time, earliest first, through one shared comparator that
 * getInstance creates on first use and returns on every later call.
 */
package obmevio.author_jsc.com.home.chart;

import java.util.Comparator;

import obmevio.author_jsc.com.database.model.GiveInfo;

/**
 * 按时间升序排列送礼记录的比较器
 */
public class GiveInfoComparator implements Comparator<GiveInfo> {
    private static GiveInfoComparator instance;

    private GiveInfoComparator() {

    }

    public static GiveInfoComparator getInstance() {
        if (instance == null) {
            synchronized (GiveInfoComparator.class) {
                // Checked again under the lock, so threads that both passed the first check still
                // end up sharing one instance.
                if (instance == null) {
                    instance = new GiveInfoComparator();
                }
            }
        }

        return instance;
    }

    @Override
    public int compare(GiveInfo o1, GiveInfo o2) {
        // Orders records by getTime(), with earlier times first; equal times compare as equal.
        return Long.compare(o1.getTime(), o2.getTime());
    }
}
