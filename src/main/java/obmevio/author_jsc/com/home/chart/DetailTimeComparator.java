/*
 * Orders LaiwangDetailInfo entries by time through one shared comparator instance, created on
 * first use.
 */
package obmevio.author_jsc.com.home.chart;

import java.util.Comparator;

import obmevio.author_jsc.com.home.model.LaiwangDetailInfo;

/**
 * 按时间升序排列来往明细的比较器
 */
public class DetailTimeComparator implements Comparator<LaiwangDetailInfo> {
    private static DetailTimeComparator instance;

    private DetailTimeComparator() {

    }

    /**
     * The null check is repeated inside the lock so two threads racing on first use still create
     * only one instance.
     */
    public static DetailTimeComparator getInstance() {
        if (instance == null) {
            synchronized (GiveInfoComparator.class) {
                if (instance == null) {
                    instance = new DetailTimeComparator();
                }
            }
        }

        return instance;
    }

    @Override
    public int compare(LaiwangDetailInfo o1, LaiwangDetailInfo o2) {
        // Orders details by getTime(), with earlier times first; equal times compare as equal.
        return Long.compare(o1.getTime(), o2.getTime());
    }
}
