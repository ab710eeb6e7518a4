/*
 * xUtils entity for the give_info table, with one row per giveId holding a time, an event
 * description, an int amount, a remark, a creation time, an offline flag and a contact's id and
 * name. The public no-argument constructor lets xUtils create instances when it reads rows back.
 * contactId and contactName are plain columns, not a database foreign key, so nothing in this
 * class keeps them in step with contact_user_info.
 */
package obmevio.author_jsc.com.profile.model.oldmodel;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "give_info")
public class GiveInfo implements Serializable {
    public GiveInfo() {

    }

    /**
     * String primary key set by the caller; saving another object with the same giveId addresses
     * the same row.
     */
    @Column(isId = true, name = "giveId")
    private String giveId;
    /**
     * Kept separately from create_time below, so the record's own time and its creation time can
     * differ.
     */
    @Column(name = "time")
    private long time;
    @Column(name = "eventDescribe")
    private String eventDescribe;
    /**
     * Whole-number int amount; the class has no field for currency or fractions.
     */
    @Column(name = "cashGift")
    private int cashGift;
    @Column(name = "remark")
    private String remark;
    @Column(name = "create_time")
    private long create_time;
    /**
     * Boolean column read with isOffLineData and written with setOffLineData.
     */
    @Column(name = "isOffLineData")
    private boolean isOffLineData;
    @Column(name = "contactId")
    private String contactId;
    @Column(name = "contactName")
    private String contactName;

    public int getCashGift() {
        return cashGift;
    }

    public String getContactId() {
        return contactId;
    }

    public String getContactName() {
        return contactName;
    }

    /**
     * Spelled getCreat_time, not matching the create_time field or column name, so callers must
     * use this spelling.
     */
    public long getCreat_time() {
        return create_time;
    }

    public String getEventDescribe() {
        return eventDescribe;
    }

    public String getGiveId() {
        return giveId;
    }

    public String getRemark() {
        return remark;
    }

    public long getTime() {
        return time;
    }

    public boolean isOffLineData() {
        return isOffLineData;
    }

    public void setCashGift(int cashGift) {
        this.cashGift = cashGift;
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

    public void setEventDescribe(String eventDescribe) {
        this.eventDescribe = eventDescribe;
    }

    public void setGiveId(String giveId) {
        this.giveId = giveId;
    }

    public void setOffLineData(boolean offLineData) {
        isOffLineData = offLineData;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
