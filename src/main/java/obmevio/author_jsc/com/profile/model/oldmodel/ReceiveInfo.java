/*
 * xUtils entity for the receive_info table, one row per receiveId, holding an event id, a time, an
 * int amount, a remark, a creation time, an offline flag and a contact's id and name. The public
 * no-argument constructor lets xUtils create instances when reading rows. eventID and contactId
 * are plain columns with no foreign-key annotation, so nothing here checks that the event or
 * contact they name exists.
 */
package obmevio.author_jsc.com.profile.model.oldmodel;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "receive_info")
public class ReceiveInfo implements Serializable {
    public ReceiveInfo() {

    }

    /**
     * String primary key chosen by the caller; two objects with the same receiveId map to one row.
     */
    @Column(isId = true, name = "receiveId")
    private String receiveId;
    /**
     * Column named like TimelineEvent's key column, though nothing in this class ties the two
     * together.
     */
    @Column(name = "eventID")
    private String eventID;
    @Column(name = "time")
    private long time;
    /**
     * Whole-number int amount, so values with fractions cannot be stored here.
     */
    @Column(name = "cashGift")
    private int cashGift;
    @Column(name = "remark")
    private String remark;
    /**
     * Separate from time above; each must be set on its own, since neither setter touches the
     * other.
     */
    @Column(name = "create_time")
    private long create_time;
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
     * Spelled getCreat_time, unlike the create_time field and column, so callers must match that
     * spelling.
     */
    public long getCreat_time() {
        return create_time;
    }

    public String getEventID() {
        return eventID;
    }

    public String getReceiveId() {
        return receiveId;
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

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public void setOffLineData(boolean offLineData) {
        isOffLineData = offLineData;
    }

    public void setReceiveId(String receiveId) {
        this.receiveId = receiveId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
