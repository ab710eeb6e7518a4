package obmevio.author_jsc.com.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.c;
import org.greenrobot.greendao.f;

import obmevio.author_jsc.com.database.model.ContactUserInfo;

/**
 * DAO for table "CONTACT_USER_INFO".
 */
public class ContactUserInfoDao extends org.greenrobot.greendao.a_2<ContactUserInfo, String> {

    public static final String TABLENAME = "CONTACT_USER_INFO";

    /**
     * Properties of entity ContactUserInfo.
     */
    public static class Properties {
        /**
         * The leading numbers follow the createTable column order and the cursor offsets in the
         * read method. Change them together.
         */
        public final static f ContactId = new f(0, String.class, "contactId", true, "CONTACT_ID");
        public final static f ContactName = new f(1, String.class, "contactName", false, "CONTACT_NAME");
        public final static f Phone = new f(2, String.class, "phone", false, "PHONE");
        public final static f Sex = new f(3, String.class, "sex", false, "SEX");
        public final static f Address = new f(4, String.class, "address", false, "ADDRESS");
        public final static f SortKey = new f(5, String.class, "sortKey", false, "SORT_KEY");
        public final static f IsOffLineData = new f(6, Boolean.class, "isOffLineData", false, "IS_OFF_LINE_DATA");
        public final static f SameNum = new f(7, Integer.class, "sameNum", false, "SAME_NUM");
        public final static f CreateTime = new f(8, Long.class, "createTime", false, "CREATE_TIME");
    }


    public ContactUserInfoDao(org.greenrobot.greendao.g.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CONTACT_ID is a TEXT key, not the rowid, so the caller must supply it. NOT NULL makes an
        // insert without it fail.
        db.a("CREATE TABLE " + constraint + "\"CONTACT_USER_INFO\" (" +
                "\"CONTACT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: contactId
                "\"CONTACT_NAME\" TEXT," + // 1: contactName
                "\"PHONE\" TEXT," + // 2: phone
                "\"SEX\" TEXT," + // 3: sex
                "\"ADDRESS\" TEXT," + // 4: address
                "\"SORT_KEY\" TEXT," + // 5: sortKey
                "\"IS_OFF_LINE_DATA\" INTEGER," + // 6: isOffLineData
                "\"SAME_NUM\" INTEGER," + // 7: sameNum
                "\"CREATE_TIME\" INTEGER);"); // 8: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT_USER_INFO\"";
        db.a(sql);
    }

    @Override
    protected final void a(c stmt, ContactUserInfo entity) {
        // Keeps the same index order and null skipping as the SQLiteStatement version below.
        stmt.b();
        
        String contactId = entity.getContactId();
        if (contactId != null) {
            stmt.a(1, contactId);
        }
 
        String contactName = entity.getContactName();
        if (contactName != null) {
            stmt.a(2, contactName);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.a(3, phone);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.a(4, sex);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.a(5, address);
        }
 
        String sortKey = entity.getSortKey();
        if (sortKey != null) {
            stmt.a(6, sortKey);
        }
 
        Boolean isOffLineData = entity.getIsOffLineData();
        if (isOffLineData != null) {
            // Uses the same 1/0 encoding as the other bind method.
            stmt.a(7, isOffLineData ? 1L: 0L);
        }
 
        Integer sameNum = entity.getSameNum();
        if (sameNum != null) {
            stmt.a(8, sameNum);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.a(9, createTime);
        }
    }

    @Override
    protected final void a(SQLiteStatement stmt, ContactUserInfo entity) {
        // Clearing first means a null field is written as NULL, not as a value left from the last
        // entity bound.
        stmt.clearBindings();
 
        String contactId = entity.getContactId();
        if (contactId != null) {
            stmt.bindString(1, contactId);
        }
 
        String contactName = entity.getContactName();
        if (contactName != null) {
            stmt.bindString(2, contactName);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(3, phone);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(4, sex);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(5, address);
        }
 
        String sortKey = entity.getSortKey();
        if (sortKey != null) {
            stmt.bindString(6, sortKey);
        }
 
        // Stored as 1 or 0. A null stays NULL rather than becoming false.
        Boolean isOffLineData = entity.getIsOffLineData();
        if (isOffLineData != null) {
            stmt.bindLong(7, isOffLineData ? 1L: 0L);
        }
 
        Integer sameNum = entity.getSameNum();
        if (sameNum != null) {
            stmt.bindLong(8, sameNum);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            // CREATE_TIME is bound as a raw long with no conversion, so the entity's value is
            // stored as it is.
            stmt.bindLong(9, createTime);
        }
    }

    @Override
    protected final String a(ContactUserInfo entity, long rowId) {
        // rowId is ignored because the TEXT key, not the rowid, identifies the row.
        return entity.getContactId();
    }

    @Override
    public String b(Cursor cursor, int offset) {
        // Reads the key from column offset, the first column of this entity in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public ContactUserInfo a(Cursor cursor, int offset) {
        // isOffLineData reads any nonzero value as true and NULL as null. SAME_NUM is read as int
        // and CREATE_TIME as long, matching the Integer and Long fields.
        ContactUserInfo entity = new ContactUserInfo(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // contactId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // contactName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // phone
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sex
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // address
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sortKey
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isOffLineData
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // sameNum
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // createTime
        );
        return entity;
    }

    @Override
    protected final boolean g() {
        return true;
    }
    
}
