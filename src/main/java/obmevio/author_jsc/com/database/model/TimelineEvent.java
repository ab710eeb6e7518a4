/*
 * Holds one event keyed by eventID as a mutable Serializable bean with eventName, totalPeople,
 * totalMoney, eventTime, remark, isOffLineData and createTime. Every getter returns its field
 * unchanged, so each field not set by a constructor or setter reads as null.
 */
package obmevio.author_jsc.com.database.model;

import java.io.Serializable;

/**
 * desc   : 时间轴
 */

public class TimelineEvent implements Serializable {
    /**
     * Fixed serialization id; changing it makes TimelineEvent objects serialized earlier fail to
     * deserialize.
     */
    private static final long serialVersionUID = 6516781682132888798L;

    private String eventID;
    private String eventName;
    /**
     * totalPeople and totalMoney are plain stored values that nothing in this class computes or
     * checks, so they hold whatever the last constructor or setter wrote, including negatives.
     */
    private Integer totalPeople;
    private Integer totalMoney;
    private Long eventTime;
    private String remark;
    /**
     * Boxed Boolean that is null when unset, so Boolean.TRUE.equals(getIsOffLineData()) avoids the
     * NullPointerException that unboxing it in a plain if test would throw.
     */
    private Boolean isOffLineData;
    private Long createTime;

    public Long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getEventID() {
        return this.eventID;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public String getEventName() {
        return this.eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public Long getEventTime() {
        return this.eventTime;
    }

    public void setEventTime(Long eventTime) {
        this.eventTime = eventTime;
    }

    public Boolean getIsOffLineData() {
        return this.isOffLineData;
    }

    public void setIsOffLineData(Boolean isOffLineData) {
        this.isOffLineData = isOffLineData;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns null, not 0, when totalMoney was never set, so unboxing the result into an int
     * throws NullPointerException.
     */
    public Integer getTotalMoney() {
        return this.totalMoney;
    }

    public void setTotalMoney(Integer totalMoney) {
        this.totalMoney = totalMoney;
    }

    public Integer getTotalPeople() {
        return this.totalPeople;
    }

    public void setTotalPeople(Integer totalPeople) {
        this.totalPeople = totalPeople;
    }

    public TimelineEvent() {
    }

    /**
     * Sets only eventID; the other seven fields stay null.
     */
    public TimelineEvent(String eventID) {
        this.eventID = eventID;
    }

    /**
     * Eight parameters, ordered as indices 0 to 7 in TimelineEventDao.Properties. totalPeople and
     * totalMoney are adjacent Integers, so swapping them still compiles.
     */
    public TimelineEvent(String eventID, String eventName, Integer totalPeople,
                         Integer totalMoney, Long eventTime, String remark,
                         Boolean isOffLineData, Long createTime) {
        this.eventID = eventID;
        this.eventName = eventName;
        this.totalPeople = totalPeople;
        this.totalMoney = totalMoney;
        this.eventTime = eventTime;
        this.remark = remark;
        this.isOffLineData = isOffLineData;
        this.createTime = createTime;
    }
}
