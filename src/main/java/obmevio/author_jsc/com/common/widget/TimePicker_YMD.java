/*
 * Builds a year, month, day, hour and minute picker from five WheelView columns and keeps the
 * chosen values in integer fields that getTime and getDate format. The wheels are found and their
 * select listeners attached in onFinishInflate, and setDate must run after that. setDate fills
 * every wheel, creates the calendar the listeners use and positions the wheels on the given time.
 * Choosing a year resets the month to January, and choosing a month rebuilds the day list for that
 * month's length and resets the day to 1. The wheel moves for those resets are posted to the
 * Handler as messages.
 */
package obmevio.author_jsc.com.common.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import obmevio.author_jsc.com.R;

/**
 * 时间选择器2
 */
public class TimePicker_YMD extends LinearLayout {
    // 当月最大天数
    private int maxDay;
    /**
     * 开始默认导入的时间、选择后的时间
     */
    private int initYear, initMonth, initDay, initHour, initMinute;
    /**
     * Values currently chosen: month and day are 1-based, and hour and minute 0-based, matching
     * the index offsets in the listeners.
     */
    private int selectedYear, selectedMonth, selectedDay, selectedHour, selectedMinute;
    private LinearLayout hourLayout, minuteLayout;
    /**
     * selectedCalendar is kept on day 1, so changing its year or month never rolls into the next
     * month and getActualMaximum gives that month's length.
     */
    private Calendar initCalendar, selectedCalendar;

    public TimePicker_YMD(Context context) {
        this(context, null);
    }

    private ArrayList<String> getDayData() {
        ArrayList<String> list = new ArrayList<String>();
        int i = 1;
        // A maxDay of 0 means no month is known yet, so 31 entries are listed; for February 2024
        // maxDay is 29 and the entries run from 1日 to 29日.
        if (maxDay == 0) {
            for (; i <= 31; i++) {
                list.add(i + "日");
            }
        } else {
            for (; i <= maxDay; i++) {
                list.add(i + "日");
            }
        }
        return list;
    }

    private ArrayList<String> getHourData() {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < 24; i++) {
            list.add(i + "时");
        }
        return list;
    }

    private ArrayList<String> getMinuteData(boolean b) {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < 60; i++) {
            list.add(i + "分");
        }
        return list;
    }

    private ArrayList<String> getMonthData() {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 1; i <= 12; i++) {
            list.add(i + "月");
        }
        return list;
    }

    private ArrayList<String> getYearData() {
        ArrayList<String> list = new ArrayList<String>();
        // Lists 50 years in descending order, from initYear+10 down to initYear-39, so index 10 is
        // initYear; with initYear 2020, index 0 is 2030年.
        for (int i =initYear+10 ; i>initYear-40 ; i--) {
            list.add(i + "年");
        }
        return list;
    }

    /**
     * @return as format: yyyy-MM-dd HH:mm:ss
     */
    public String getTime() {
        // Each field below 10 gets a leading zero and seconds are always 00, e.g. 2024, 3, 7, 9
        // and 5 give 2024-03-07 09:05:00.
        String monthStr = null, dayStr = null, hourStr = null, minuteStr = null;
        if (selectedMonth < 10)
            monthStr = "0" + selectedMonth;
        else
            monthStr = "" + selectedMonth;
        if (selectedDay < 10)
            dayStr = "0" + selectedDay;
        else
            dayStr = "" + selectedDay;
        if (selectedHour < 10)
            hourStr = "0" + selectedHour;
        else
            hourStr = "" + selectedHour;
        if (selectedMinute < 10)
            minuteStr = "0" + selectedMinute;
        else
            minuteStr = "" + selectedMinute;
        return selectedYear + "-" + monthStr + "-" + dayStr + " " + hourStr + ":" + minuteStr + ":" + "00";
    }
    /**
     * @return as format:  yyyy-MM-dd
     */
    public String getDate() {
        // Same padding as getTime without the time part, e.g. 2024, 3 and 7 give 2024-03-07.
        String monthStr = null, dayStr = null;
        if (selectedMonth < 10)
            monthStr = "0" + selectedMonth;
        else
            monthStr = "" + selectedMonth;
        if (selectedDay < 10)
            dayStr = "0" + selectedDay;
        else
            dayStr = "" + selectedDay;
          return selectedYear + "-" + monthStr + "-" + dayStr  ;
    }

    private WheelView yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel;
    private WheelView.OnSelectListener yearListener = new WheelView.OnSelectListener() {

        @Override
        public void onSelect(int id, String text) {
             // Inverts the descending year list: with initYear 2020, index 0 gives 2030 and index
             // 10 gives 2020.
             selectedYear = (initYear - id)+10;
            selectedCalendar.set(Calendar.YEAR, selectedYear);
            // Message 275 returns the month wheel to January, so the month and its days follow it.
            monthListener.onSelect(0, "1月");
            handler.sendEmptyMessage(275);
        }

        @Override
        public void onScrolled(int id, String text) {

        }
    };
    private WheelView.OnSelectListener monthListener = new WheelView.OnSelectListener() {

        @Override
        public void onSelect(int id, String text) {
             // Wheel index 0 is January, matching the 0-based months of Calendar.MONTH.
             selectedMonth = id + 1;
            selectedCalendar.set(Calendar.MONTH, id);
            maxDay = selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);// 设置月份后，月份中最大天数
            // The day list is rebuilt for the new length and the day reset to 1, so a day past the
            // end, such as 31 after moving to April, cannot stay selected.
            dayWheel.setData(getDayData());
            selectedDay = 1;

            // Message 276 moves the day wheel back to its first entry once the handler runs.
            handler.sendEmptyMessage(276);

        }

        @Override
        public void onScrolled(int id, String text) {

        }
    };
    private WheelView.OnSelectListener dayListener = new WheelView.OnSelectListener() {

        @Override
        public void onSelect(int id, String text) {
             selectedDay = id + 1;
        }

        @Override
        public void onScrolled(int id, String text) {

        }
    };
    private WheelView.OnSelectListener hourListener = new WheelView.OnSelectListener() {

        @Override
        public void onSelect(int id, String text) {
             // The hour and minute lists start at 0, so the wheel index is the value itself.
             selectedHour = id;
        }

        @Override
        public void onScrolled(int id, String text) {

        }
    };

    private WheelView.OnSelectListener minuteListener = new WheelView.OnSelectListener() {

        @Override
        public void onSelect(int id, String text) {
            selectedMinute = id;
        }

        @Override
        public void onScrolled(int id, String text) {
        }
    };
    /**
     * The no-argument Handler uses the looper of the thread that creates the view, so these wheel
     * and visibility updates run later on that thread, after the listener that posted them
     * returns.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 275:
                    monthWheel.setDefault(0);
                    break;
                case 276:
                    // Skipped when no day is set or the rebuilt day list is empty.
                    if (selectedDay == 0 || dayWheel.getListSize() <= 0)
                        break;
                    dayWheel.setDefault(0);
                    break;
                // Message 0 hides the hour and minute columns and message 1 shows them, giving a
                // date-only picker or a full one.
                case 0:
                    hourLayout.setVisibility(android.view.View.GONE);
                    minuteLayout.setVisibility(android.view.View.GONE);
                    break;
                case 1:
                    hourLayout.setVisibility(android.view.View.VISIBLE);
                    minuteLayout.setVisibility(android.view.View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * 设置时间
     */
    public void setDate(long time) {
        // Both calendars are recreated on each call, so earlier choices are discarded.
        initCalendar = Calendar.getInstance(Locale.CHINA);
        selectedCalendar = Calendar.getInstance();
        initCalendar.setTimeInMillis(time);
        initDay = initCalendar.get(Calendar.DATE);
        initMonth = initCalendar.get(Calendar.MONTH) + 1;
        initYear = initCalendar.get(Calendar.YEAR);
        initHour = initCalendar.get(Calendar.HOUR_OF_DAY);
        initMinute = initCalendar.get(Calendar.MINUTE);
        selectedCalendar.set(initYear, initMonth - 1, 1);// 设置当前年月，日取1号以免跨入下月
        maxDay = selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);// 设置月份后，月份中最大天数
        yearWheel.setData(getYearData());//年
        monthWheel.setData(getMonthData());//月
        dayWheel.setData(getDayData());//日
        hourWheel.setData(getHourData());//时
        minuteWheel.setData(getMinuteData(true));//分


        // The selections start equal to the given time, so getTime returns that time while no
        // wheel listener has fired.
        selectedYear = initYear;
        selectedHour = initHour;
        selectedDay = initDay;
        selectedMonth = initMonth;
        selectedMinute =  initMinute;
        // Index 10 is initYear in the year list; the other wheels turn the 1-based month and day
        // back into indexes.
        yearWheel.setDefault(10);//设置默认值
        monthWheel.setDefault(initMonth - 1);
        dayWheel.setDefault(initDay - 1);
        hourWheel.setDefault(initHour);
        minuteWheel.setDefault(initMinute);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The picker layout is inflated into this view after XML inflation finishes, so the wheel
        // lookups, and with them setDate, work only from here on.
        LayoutInflater.from(getContext()).inflate(R.layout.ymd_time_picker, this);
        TextView pickerTitle = (TextView) findViewById(R.id.picker_title);
        yearWheel = (WheelView) findViewById(R.id.year);
        monthWheel = (WheelView) findViewById(R.id.month);
        dayWheel = (WheelView) findViewById(R.id.day);
        hourWheel = (WheelView) findViewById(R.id.hour);
        minuteWheel = (WheelView) findViewById(R.id.min);
        dayWheel.setOnSelectListener(dayListener);//选取后的回调函数
        hourWheel.setOnSelectListener(hourListener);//选取后的回调函数
        minuteWheel.setOnSelectListener(minuteListener);//选取后的回调函数
        yearWheel.setOnSelectListener(yearListener);//选取后的回调函数
        monthWheel.setOnSelectListener(monthListener);//选取后的回调函数
        minuteLayout = (LinearLayout) findViewById(R.id.linearLayout_min);
        hourLayout = (LinearLayout) findViewById(R.id.linearLayout_hour);
   }

    public TimePicker_YMD(Context context, AttributeSet attrs) {
        // Only passes through to LinearLayout; all of the picker's own setup happens in
        // onFinishInflate.
        super(context, attrs);

    }
}
