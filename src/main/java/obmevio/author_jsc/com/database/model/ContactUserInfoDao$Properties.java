package obmevio.author_jsc.com.database.model;

import org.greenrobot.greendao.f;

public class ContactUserInfoDao$Properties {
    /**
     * Declared alphabetically; the first argument numbers them 0 to 8 in constructor order
     * instead.
     */
    public static final f Address;
    public static final f ContactId;
    public static final f ContactName;
    public static final f CreateTime;
    public static final f IsOffLineData;
    public static final f Phone;
    public static final f SameNum;
    public static final f Sex;
    public static final f SortKey;
    static {
        ContactId = new f(0, String.class, "contactId", true, "CONTACT_ID");
        ContactName = new f(1, String.class, "contactName", false, "CONTACT_NAME");
        Phone = new f(2, String.class, "phone", false, "PHONE");
        Sex = new f(3, String.class, "sex", false, "SEX");
        Address = new f(4, String.class, "address", false, "ADDRESS");
        SortKey = new f(5, String.class, "sortKey", false, "SORT_KEY");
        // Each column name upper-cases the field name with an underscore at each capital, e.g.
        // isOffLineData becomes IS_OFF_LINE_DATA.
        IsOffLineData = new f(6, Boolean.class, "isOffLineData", false, "IS_OFF_LINE_DATA");
        SameNum = new f(7, Integer.class, "sameNum", false, "SAME_NUM");
        CreateTime = new f(8, Long.class, "createTime", false, "CREATE_TIME");
    }

    public ContactUserInfoDao$Properties() {
    }
}
