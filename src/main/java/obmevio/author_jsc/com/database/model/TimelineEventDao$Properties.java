package obmevio.author_jsc.com.database.model;

import org.greenrobot.greendao.f;

public class TimelineEventDao$Properties {
    /**
     * Declared alphabetically; the first argument numbers them 0 to 7, following the
     * eight-argument TimelineEvent constructor.
     */
    public static final f CreateTime;
    public static final f EventID;
    public static final f EventName;
    public static final f EventTime;
    public static final f IsOffLineData;
    public static final f Remark;
    public static final f TotalMoney;
    public static final f TotalPeople;
    static {
        // Only EventID passes true. Its column EVENT_ID treats "ID" as one word.
        EventID = new f(0, String.class, "eventID", true, "EVENT_ID");
        EventName = new f(1, String.class, "eventName", false, "EVENT_NAME");
        TotalPeople = new f(2, Integer.class, "totalPeople", false, "TOTAL_PEOPLE");
        TotalMoney = new f(3, Integer.class, "totalMoney", false, "TOTAL_MONEY");
        EventTime = new f(4, Long.class, "eventTime", false, "EVENT_TIME");
        Remark = new f(5, String.class, "remark", false, "REMARK");
        IsOffLineData = new f(6, Boolean.class, "isOffLineData", false, "IS_OFF_LINE_DATA");
        CreateTime = new f(7, Long.class, "createTime", false, "CREATE_TIME");
    }

    public TimelineEventDao$Properties() {
    }
}
