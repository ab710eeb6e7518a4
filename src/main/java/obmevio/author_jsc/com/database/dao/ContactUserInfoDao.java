/*
 * Maps ContactUserInfo objects to the CONTACT_USER_INFO table for greenDAO, keyed by the String
 * contactId that the caller supplies. Properties, createTable, both bindValues methods and both
 * readEntity methods share one order of nine columns: Property index n is bind parameter n + 1 and
 * cursor column offset + n. A change to one field must therefore be made in all of them. Strings
 * stay TEXT, isOffLineData is stored as INTEGER 1 or 0, and sameNum and createTime as INTEGER.
 */
package obmevio.author_jsc.com.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

import obmevio.author_jsc.com.database.model.ContactUserInfo;

/**
 * DAO for table "CONTACT_USER_INFO".
 */
public class ContactUserInfoDao extends org.greenrobot.greendao.AbstractDao<ContactUserInfo, String> {

    public static final String TABLENAME = "CONTACT_USER_INFO";

    /**
     * Properties of entity ContactUserInfo.
     */
    public static class Properties {
        /**
         * contactId is the only field flagged true as the primary key, and it is the value getKey
         * and readKey return.
         */
        public final static Property ContactId = new Property(0, String.class, "contactId", true, "CONTACT_ID");
        public final static Property ContactName = new Property(1, String.class, "contactName", false, "CONTACT_NAME");
        public final static Property Phone = new Property(2, String.class, "phone", false, "PHONE");
        public final static Property Sex = new Property(3, String.class, "sex", false, "SEX");
        public final static Property Address = new Property(4, String.class, "address", false, "ADDRESS");
        public final static Property SortKey = new Property(5, String.class, "sortKey", false, "SORT_KEY");
        /**
         * Declared Boolean here but held in an INTEGER column; the bind and read steps below do
         * the conversion.
         */
        public final static Property IsOffLineData = new Property(6, Boolean.class, "isOffLineData", false, "IS_OFF_LINE_DATA");
        public final static Property SameNum = new Property(7, Integer.class, "sameNum", false, "SAME_NUM");
        public final static Property CreateTime = new Property(8, Long.class, "createTime", false, "CREATE_TIME");
    }


    public ContactUserInfoDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true; without it, creating over an
        // existing table makes SQLite raise an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CONTACT_ID is TEXT PRIMARY KEY NOT NULL, so two rows cannot share a contact id and a row
        // whose contactId is null is refused by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT_USER_INFO\" (" +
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
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT_USER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactUserInfo entity) {
        // Clearing first matters because null fields are left unbound: a reused statement would
        // otherwise write the previous entity's value into that column instead of NULL.
        stmt.clearBindings();
        
        String contactId = entity.getContactId();
        if (contactId != null) {
            // A null contactId stays unbound and reaches the NOT NULL key column as NULL, which
            // makes the statement fail.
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
 
        Boolean isOffLineData = entity.getIsOffLineData();
        if (isOffLineData != null) {
            // Example: true binds 1 and false binds 0; readEntity turns 1 back into true by
            // testing getShort != 0.
            stmt.bindLong(7, isOffLineData ? 1L: 0L);
        }
 
        Integer sameNum = entity.getSameNum();
        if (sameNum != null) {
            stmt.bindLong(8, sameNum);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(9, createTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactUserInfo entity) {
        // Mirrors the DatabaseStatement version for the platform SQLiteStatement; any change to
        // one body has to be made in the other.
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
            stmt.bindLong(9, createTime);
        }
    }

    @Override
    protected final String updateKeyAfterInsert(ContactUserInfo entity, long rowId) {
        // The key is caller-set text, not the rowid, so rowId is ignored and the entity's own
        // contactId is returned unchanged.
        return entity.getContactId();
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's fields begin; a NULL key column yields
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public ContactUserInfo readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull before reading, so NULL stays null instead of becoming
        // 0 or false; with offset 0, a stored IS_OFF_LINE_DATA of 0 gives false and NULL gives
        // null.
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
    public void readEntity(Cursor cursor, ContactUserInfo entity, int offset) {
        // Refills an existing object in place with the same mapping, overwriting all nine fields
        // including the key.
        entity.setContactId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setContactName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPhone(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSex(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAddress(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSortKey(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsOffLineData(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setSameNum(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setCreateTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
    }

    @Override
    public String getKey(ContactUserInfo entity) {
        // Returns null for a null entity; hasKey below, by contrast, calls a method on its
        // argument and needs it non-null.
        if(entity != null) {
            return entity.getContactId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContactUserInfo entity) {
        return entity.getContactId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True allows greenDAO update calls for this entity type.
        return true;
    }
    
}
