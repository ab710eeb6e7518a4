package obmevio.author_jsc.com.database.model;

import org.greenrobot.greendao.f;

public class GiveInfoDao$Properties {
    /**
     * Declared alphabetically; the first argument numbers them 0 to 8, following the nine-argument
     * GiveInfo constructor.
     */
    public static final f CashGift;
    public static final f ContactId;
    public static final f ContactName;
    public static final f CreateTime;
    public static final f EventDescribe;
    public static final f GiveId;
    public static final f IsOffLineData;
    public static final f Remark;
    public static final f Time;
    static {
        // Only GiveId passes true; every other entry passes false.
        GiveId = new f(0, String.class, "giveId", true, "GIVE_ID");
        ContactId = new f(1, String.class, "contactId", false, "CONTACT_ID");
        ContactName = new f(2, String.class, "contactName", false, "CONTACT_NAME");
        CashGift = new f(3, Integer.class, "cashGift", false, "CASH_GIFT");
        Time = new f(4, Long.class, "time", false, "TIME");
        Remark = new f(5, String.class, "remark", false, "REMARK");
        // eventDescribe maps to EVENT_DESCRIBE, with one underscore per capital.
        EventDescribe = new f(6, String.class, "eventDescribe", false, "EVENT_DESCRIBE");
        IsOffLineData = new f(7, Boolean.class, "isOffLineData", false, "IS_OFF_LINE_DATA");
        CreateTime = new f(8, Long.class, "createTime", false, "CREATE_TIME");
    }

    public GiveInfoDao$Properties() {
    }
}
