/*
 * Sorts gift-receiving records by time, earliest first, through one shared comparator that
 * getInstance creates on first use; the private constructor leaves getInstance as the only way to
 * get it.
 */
package obmevio.author_jsc.com.home.chart;

import java.util.Comparator;

import obmevio.author_jsc.com.database.model.ReceiveInfo;

/**
 * 按时间升序排列收礼记录的比较器
 */
public class ReceiveInfoComparator implements Comparator<ReceiveInfo> {
    private static ReceiveInfoComparator instance;

    private ReceiveInfoComparator() {

    }

    public static ReceiveInfoComparator getInstance() {
        if (instance == null) {
            // Locks on GiveInfoComparator's class object; the second null check under the lock
            // keeps threads that raced past the first check from each creating an instance.
            synchronized (GiveInfoComparator.class) {
                if (instance == null) {
                    instance = new ReceiveInfoComparator();
                }
            }
        }

        return instance;
    }

    @Override
    public int compare(ReceiveInfo o1, ReceiveInfo o2) {
        // Orders records by getTime(), with earlier times first; equal times compare as equal.
        return Long.compare(o1.getTime(), o2.getTime());
    }
}
