/*
 * xUtils entity for the timeline_event table, one row per eventID, holding an event time, a name,
 * two totals, a remark, a creation time and an offline flag. The public no-argument constructor
 * lets xUtils build instances when it reads rows. totalMoney and totalPeople are stored columns
 * that this class never computes from other tables, so they change only when their setters are
 * called and a row is saved.
 */
package obmevio.author_jsc.com.profile.model.oldmodel;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "timeline_event")
public class TimelineEvent implements Serializable {

    public TimelineEvent() {
    }

    /**
     * String primary key set by the caller; saving another object with the same eventID addresses
     * the same row.
     */
    @Column(isId = true, name = "eventID")
    private String eventID;
    @Column(name = "eventTime")
    private long eventTime;
    @Column(name = "eventName")
    private String eventName;
    /**
     * Int totals start at 0 until set, so an event saved without them stores zero.
     */
    @Column(name = "totalMoney")
    private int totalMoney;
    @Column(name = "totalPeople")
    private int totalPeople;
    @Column(name = "remark")
    private String remark;
    @Column(name = "create_time")
    private long create_time;
    /**
     * Boolean column read with isOffLineData and written with setOffLineData.
     */
    @Column(name = "isOffLineData")
    private boolean isOffLineData;

    public long getCreat_time() {
        return create_time;
    }

    public String getEventID() {
        return eventID;
    }

    public String getEventName() {
        return eventName;
    }

    public long getEventTime() {
        return eventTime;
    }

    public String getRemark() {
        return remark;
    }

    public int getTotalMoney() {
        return totalMoney;
    }

    public int getTotalPeople() {
        return totalPeople;
    }

    public boolean isOffLineData() {
        return isOffLineData;
    }

    public void setCreat_time(long create_time) {
        this.create_time = create_time;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public void setOffLineData(boolean offLineData) {
        isOffLineData = offLineData;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTotalMoney(int totalMoney) {
        this.totalMoney = totalMoney;
    }

    public void setTotalPeople(int totalPeople) {
        this.totalPeople = totalPeople;
    }
}
