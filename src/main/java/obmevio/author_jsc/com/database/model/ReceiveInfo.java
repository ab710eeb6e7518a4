/*
 * Holds one record keyed by receiveId as a mutable Serializable bean: contact id and name,
 * cashGift, time, remark, eventID, isOffLineData and createTime. Accessors pass values straight
 * through, apart from getCashGift, which reports 0 for a null amount without changing the field.
 */
package obmevio.author_jsc.com.database.model;

import java.io.Serializable;

/**
 * Desc : 收钱记录
 */
public class ReceiveInfo implements Serializable {
    /**
     * Fixed serialization id; a changed value makes previously serialized ReceiveInfo streams fail
     * to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 7166614431372089930L;

    private String receiveId;

    /**
     * Spelled eventID with both letters capital. The getter and setter keep that spelling, and its
     * column in ReceiveInfoDao.Properties is EVENT_ID.
     */
    private String eventID;

    /**
     * Can be null; only the getter substitutes 0, so the field, and any serialized copy of it,
     * keeps the null.
     */
    private Integer cashGift;

    private Long time;

    private String contactId;

    private String contactName;

    private String remark;

    private Boolean isOffLineData;

    private Long createTime;

    public Integer getCashGift() {
        // Maps null to 0 so totals can be summed directly. For example, three records holding 200,
        // null and 50 add up to 250 through this getter, whereas reading the field would need a
        // null check.
        return this.cashGift != null ? this.cashGift : 0;
    }

    public void setCashGift(Integer cashGift) {
        this.cashGift = cashGift;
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

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getReceiveId() {
        return this.receiveId;
    }

    public void setReceiveId(String receiveId) {
        this.receiveId = receiveId;
    }

    public Long getTime() {
        return this.time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    /**
     * Bean introspection derives the property name eventID from this getter, matching the field.
     */
    public String getEventID() {
        return this.eventID;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public Boolean getIsOffLineData() {
        return this.isOffLineData;
    }

    public void setIsOffLineData(Boolean isOffLineData) {
        this.isOffLineData = isOffLineData;
    }

    public Long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public ReceiveInfo() {
    }

    /**
     * Sets only receiveId; getCashGift then returns 0 and the other getters return null.
     */
    public ReceiveInfo(String receiveId) {
        this.receiveId = receiveId;
    }

    /**
     * Parameter order equals indices 0 to 8 in ReceiveInfoDao.Properties. It differs from the
     * field declaration order, which puts eventID second.
     */
    public ReceiveInfo(String receiveId, String contactId, String contactName,
                       Integer cashGift, Long time, String remark, String eventID,
                       Boolean isOffLineData, Long createTime) {
        this.receiveId = receiveId;
        this.contactId = contactId;
        this.contactName = contactName;
        this.cashGift = cashGift;
        this.time = time;
        this.remark = remark;
        this.eventID = eventID;
        this.isOffLineData = isOffLineData;
        this.createTime = createTime;
    }
}
