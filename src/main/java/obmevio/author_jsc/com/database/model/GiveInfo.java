/*
 * Holds one record keyed by giveId as a mutable Serializable bean: the contact's id and name,
 * cashGift, time, remark, eventDescribe, isOffLineData and createTime. Getters and setters pass
 * fields straight through except getCashGift, which turns a stored null into 0 while the field
 * itself stays null.
 */
package obmevio.author_jsc.com.database.model;

import java.io.Serializable;

/**
 * Desc : 送钱记录
 */

public class GiveInfo implements Serializable {
    /**
     * Fixed serialization id; changing it stops older serialized GiveInfo objects from
     * deserializing.
     */
    private static final long serialVersionUID = 7407703511526053660L;

    private String giveId;
    /**
     * Declared second here but passed seventh to the full constructor. GiveInfoDao.Properties
     * follows the constructor and gives it index 6.
     */
    private String eventDescribe;
    /**
     * May hold null even though getCashGift never returns null; code that reads the field
     * directly, or serializes the object, sees the raw null.
     */
    private Integer cashGift;
    private Long time;
    private String contactId;
    private String contactName;
    private String remark;


    private Boolean isOffLineData;
    private Long createTime;

    public Integer getCashGift() {
        // Replaces a missing amount with 0 so callers can unbox and add without a null check. For
        // example, setCashGift(null) followed by getCashGift() gives 0, and the full constructor
        // given a null cashGift gives the same.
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

    public String getGiveId() {
        return this.giveId;
    }

    public void setGiveId(String giveId) {
        this.giveId = giveId;
    }

    public Long getTime() {
        return this.time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getEventDescribe() {
        return this.eventDescribe;
    }

    public void setEventDescribe(String eventDescribe) {
        this.eventDescribe = eventDescribe;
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

    public GiveInfo() {
    }

    /**
     * Sets only giveId; the other fields stay null, so getCashGift returns 0 and every other
     * getter returns null.
     */
    public GiveInfo(String giveId) {
        this.giveId = giveId;
    }

    /**
     * Parameter order equals indices 0 to 8 in GiveInfoDao.Properties. Several adjacent parameters
     * are Strings, so a swapped argument still compiles.
     */
    public GiveInfo(String giveId, String contactId, String contactName,
            Integer cashGift, Long time, String remark, String eventDescribe,
            Boolean isOffLineData, Long createTime) {
        this.giveId = giveId;
        this.contactId = contactId;
        this.contactName = contactName;
        this.cashGift = cashGift;
        this.time = time;
        this.remark = remark;
        this.eventDescribe = eventDescribe;
        this.isOffLineData = isOffLineData;
        this.createTime = createTime;
    }

}
