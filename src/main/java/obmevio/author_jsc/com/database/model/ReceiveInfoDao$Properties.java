package obmevio.author_jsc.com.database.model;

import org.greenrobot.greendao.f;

public class ReceiveInfoDao$Properties {
    /**
     * Declared alphabetically; the first argument numbers them 0 to 8, following the nine-argument
     * ReceiveInfo constructor.
     */
    public static final f CashGift;
    public static final f ContactId;
    public static final f ContactName;
    public static final f CreateTime;
    public static final f EventID;
    public static final f IsOffLineData;
    public static final f ReceiveId;
    public static final f Remark;
    public static final f Time;
    static {
        // Only ReceiveId passes true.
        ReceiveId = new f(0, String.class, "receiveId", true, "RECEIVE_ID");
        ContactId = new f(1, String.class, "contactId", false, "CONTACT_ID");
        ContactName = new f(2, String.class, "contactName", false, "CONTACT_NAME");
        CashGift = new f(3, Integer.class, "cashGift", false, "CASH_GIFT");
        Time = new f(4, Long.class, "time", false, "TIME");
        Remark = new f(5, String.class, "remark", false, "REMARK");
        // eventID maps to EVENT_ID, not EVENT_I_D, because a run of capitals gets one underscore.
        EventID = new f(6, String.class, "eventID", false, "EVENT_ID");
        IsOffLineData = new f(7, Boolean.class, "isOffLineData", false, "IS_OFF_LINE_DATA");
        CreateTime = new f(8, Long.class, "createTime", false, "CREATE_TIME");
    }

    public ReceiveInfoDao$Properties() {
    }
}
