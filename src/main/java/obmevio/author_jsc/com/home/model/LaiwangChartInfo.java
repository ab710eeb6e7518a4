/*
 * Serializable value holder for one chart point: an x-axis label, the start and end time of the
 * period it covers, and two y values read against the left and right scales. It only stores what
 * its setters are given, and both y values start at 0.
 */
package obmevio.author_jsc.com.home.model;

import java.io.Serializable;

public class LaiwangChartInfo implements Serializable  {
    private String mXname;//x轴的文字
    private long mXstartTime;//开始时间
    private long mXendTime;//结束时间
    private float mYvaule1 = 0.0f;//左边标尺竖直上的值
    private float mYvaule2 = 0.0f;//右边标尺竖直上的值

    public long getXendTime() {
        return mXendTime;
    }

    public String getXname() {
        return mXname;
    }

    public long getXstartTime() {
        return mXstartTime;
    }

    public float getYvaule1() {
        return mYvaule1;
    }

    public float getYvaule2() {
        return mYvaule2;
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

    public void setYvaule1(float yvaule1) {
        mYvaule1 = yvaule1;
    }

    public void setYvaule2(float yvaule2) {
        mYvaule2 = yvaule2;
    }
}
