/*
 * xUtils database entity mapped to the contact_user_info table, one row per contactId. Each
 * private field is bound to a column by @Column, and xUtils fills and reads these fields when rows
 * are saved or queried, so the names in the annotations, not the field names, define the schema.
 * The public accessors only get and set fields, and the ones for create_time are spelled
 * getCreat_time and setCreat_time, so callers must use that spelling.
 */
package obmevio.author_jsc.com.profile.model.oldmodel;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "contact_user_info")
public class ContactUserInfo implements Serializable {


    @Column(name = "create_time")
    private long create_time;
    /**
     * Primary key chosen by the caller; two objects with the same contactId refer to the same row.
     */
    @Column(isId = true, name = "contactId")
    private String contactId; //主键创建
    @Column(name = "contactName")
    private String contactName;
    @Column(name = "phone")
    private String phone;
    @Column(name = "sex")
    private String sex;
    @Column(name = "address")
    private String address;
    /**
     * Stored as text; this class only keeps the value and does not compute it from contactName.
     */
    @Column(name = "sortKey")
    private String sortKey;
    /**
     * Boolean column; its setter is setOffLineData and its getter isOffLineData, without the "is"
     * prefix on the setter.
     */
    @Column(name = "isOffLineData")
    private boolean isOffLineData;

    /**
     * Plain int column, so a contact that never had it set saves 0.
     */
    @Column(name = "sameNum")
    private int sameNum;

    public String getAddress() {
        return address;
    }

    public String getContactId() {
        return contactId;
    }

    public String getContactName() {
        return contactName;
    }

    public long getCreat_time() {
        return create_time;
    }

    public String getPhone() {
        return phone;
    }

    public int getSameNum() {
        return sameNum;
    }

    public String getSex() {
        return sex;
    }

    public String getSortKey() {
        return sortKey;
    }

    public boolean isOffLineData() {
        return isOffLineData;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setCreat_time(long create_time) {
        this.create_time = create_time;
    }

    public void setOffLineData(boolean offLineData) {
        isOffLineData = offLineData;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSameNum(int sameNum) {
        this.sameNum = sameNum;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    @Override
    public String toString() {
        // create_time is left out, so two objects that differ only in creation time print the same
        // text.
        return "ContactUserInfo{" +
                "contactId='" + contactId + '\'' +
                ", contactName='" + contactName + '\'' +
                ", phone='" + phone + '\'' +
                ", sex='" + sex + '\'' +
                ", address='" + address + '\'' +
                ", sortKey='" + sortKey + '\'' +
                ", isOffLineData=" + isOffLineData +
                ", sameNum=" + sameNum +
                '}';
    }
}
