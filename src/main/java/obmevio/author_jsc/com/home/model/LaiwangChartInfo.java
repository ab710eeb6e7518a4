/*
 * Serializable holder for one x-axis point of a chart: a label, a start and end time, and two
 * float values (received and given). Each field has a plain getter and setter, and the two values
 * start at 0.0f.
 */
package obmevio.author_jsc.com.home.model;

import java.io.Serializable;

public class LaiwangChartInfo implements Serializable  {
    private String mXname;//x轴的文字
    private long mXstartTime;//开始时间
    private long mXendTime;//结束时间
    /**
     * Stays 0.0f unless setReceivedValue is called, so a point built from only a label and times
     * plots at zero on both scales.
     */
    private float mReceivedValue = 0.0f;//左边标尺竖直上的值
    private float mGivenValue = 0.0f;//右边标尺竖直上的值

    public long getXendTime() {
        return mXendTime;
    }

    public String getXname() {
        return mXname;
    }

    public long getXstartTime() {
        return mXstartTime;
    }

    public float getReceivedValue() {
        return mReceivedValue;
    }

    public float getGivenValue() {
        return mGivenValue;
    }

    public void setXendTime(long xendTime) {
        mXendTime = xendTime;
    }

    public void setXname(String xname) {
        mXname = xname;
    }

    public void setXstartTime(long xstartTime) {
        mXstartTime = xstartTime;
    }

    public void setReceivedValue(float receivedValue) {
        mReceivedValue = receivedValue;
    }

    public void setGivenValue(float givenValue) {
        mGivenValue = givenValue;
    }
}
