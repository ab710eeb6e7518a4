/*
 * Serializable record of one detail entry: a time, an event name, an integer amount, an info type
 * code and a flag marking offline data. The getters and setters only read and write the fields;
 * the offline flag starts false and the numeric fields start at zero.
 */
package obmevio.author_jsc.com.home.model;

import java.io.Serializable;

public class LaiwangDetailInfo implements Serializable {
    private long time;//时间
    private String eventName;//事件名称
    private int money;//金额
    private int infoType;//信息类型
    private boolean isOffLineData =false;//是否是离线数据
    public String getEventName() {
        return eventName;
    }

    public int getInfoType() {
        return infoType;
    }

    public int getMoney() {
        return money;
    }

    public long getTime() {
        return time;
    }

    public boolean isOffLineData() {
        return isOffLineData;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setOffLineData(boolean offLineData) {
        isOffLineData = offLineData;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
