/*
 * Holds one contact as a mutable Serializable bean of nine nullable fields, with contactId as the
 * value the one-argument constructor sets. Every getter returns its field unchanged and every
 * setter replaces it without validation, so a field left unset reads back as null, including the
 * Boolean and numeric ones.
 */
package obmevio.author_jsc.com.database.model;

import java.io.Serializable;

/**
 * desc   : 联系人表
 */

public class ContactUserInfo implements Serializable {
    /**
     * Pinned so serialized instances still deserialize after the class is recompiled; a new value
     * breaks reading of older streams.
     */
    private static final long serialVersionUID = -4966477157698993583L;

    private String contactId;

    private String contactName;
    private String phone;
    private String sex;
    private String address;
    private String sortKey;
    /**
     * Boxed Boolean, so it has three states: true, false, and null when never set. Unboxing it
     * into a boolean while it is null throws NullPointerException.
     */
    private Boolean isOffLineData;
    /**
     * Integer with no default: getSameNum returns null, not 0, when it was never set.
     */
    private Integer sameNum;
    private Long createTime;

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContactId() {
        return this.contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getContactName() {
        return this.contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSex() {
        return this.sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSortKey() {
        return this.sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    /**
     * Bean introspection reads this getter as a property named isOffLineData, not offLineData.
     */
    public Boolean getIsOffLineData() {
        return this.isOffLineData;
    }

    public void setIsOffLineData(Boolean isOffLineData) {
        this.isOffLineData = isOffLineData;
    }

    public Integer getSameNum() {
        return this.sameNum;
    }

    public void setSameNum(Integer sameNum) {
        this.sameNum = sameNum;
    }

    public Long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public ContactUserInfo() {
    }

    /**
     * Sets only contactId; the remaining eight fields stay null.
     */
    public ContactUserInfo(String contactId) {
        this.contactId = contactId;
    }

    /**
     * Parameter order equals the numbering 0 to 8 in ContactUserInfoDao.Properties. Swapping two
     * String parameters still compiles, so callers would swap values without any error.
     */
    public ContactUserInfo(String contactId, String contactName, String phone,
            String sex, String address, String sortKey, Boolean isOffLineData,
            Integer sameNum, Long createTime) {
        this.contactId = contactId;
        this.contactName = contactName;
        this.phone = phone;
        this.sex = sex;
        this.address = address;
        this.sortKey = sortKey;
        this.isOffLineData = isOffLineData;
        this.sameNum = sameNum;
        this.createTime = createTime;
    }


}
