/*
 * Turns the stored receive and give records into LaiwangChartInfo entries, each pairing a received
 * total with a given total under a label. loadTotals wraps repository totals in one entry.
 * loadMonthly and loadYearly query both tables sorted by time and take the span from the earliest
 * to the latest record across both lists. They then walk that span a month or a year at a time,
 * summing each list's amounts that fall in the period. Each loader builds a fresh list and passes
 * it to the callback when one is given.
 */
package obmevio.author_jsc.com.home.chart;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import obmevio.author_jsc.com.log.Logger;
import obmevio.author_jsc.com.common.util.DateUtils;
import obmevio.author_jsc.com.db.DaoRouter;
import obmevio.author_jsc.com.database.dao.GiveInfoDao;
import obmevio.author_jsc.com.database.dao.ReceiveInfoDao;
import obmevio.author_jsc.com.database.model.GiveInfo;
import obmevio.author_jsc.com.database.model.ReceiveInfo;
import obmevio.author_jsc.com.home.model.LaiwangChartInfo;

/**
 * Builds bar entries of received and given cash, overall, per month
 * or per year. Callbacks run synchronously on the calling thread.
 */
public class ChartDataBuilder {
    /**
     * Receives the finished entry list. It is called at most once per load call, and not at all
     * when the callback is null.
     */
    public interface DataCallback {
        void onDataLoaded(List<LaiwangChartInfo> data);
    }

    public void loadTotals(DataCallback callback) {
        List<LaiwangChartInfo> list = new ArrayList<>();
        LaiwangChartInfo info = new LaiwangChartInfo();
        // The single totals entry has an empty label because it stands for all records rather than
        // a period.
        info.setXname("");
        info.setReceivedValue(ReceiveInfoRepo.getTotalReceivedCashGift());
        info.setGivenValue(GiveInfoRepo.getTotalCashGift());
        list.add(info);
        if (callback != null) callback.onDataLoaded(list);
    }

    public void loadMonthly(DataCallback callback) {
        List<LaiwangChartInfo> list = new ArrayList<>();
        // Sorting by ascending time lets the span be read from the first and last element of each
        // list.
        org.greenrobot.greendao.query.QueryBuilder<ReceiveInfo> queryBuilder = DaoRouter.getDaoSession().getReceiveInfoDao().queryBuilder();
        queryBuilder.orderAsc(ReceiveInfoDao.Properties.Time);
        List<ReceiveInfo> mReceiveInfoRecordList = queryBuilder.list();
        org.greenrobot.greendao.query.QueryBuilder<GiveInfo> giveQueryBuilder = DaoRouter.getDaoSession().getGiveInfoDao().queryBuilder();
        giveQueryBuilder.orderAsc(GiveInfoDao.Properties.Time);
        List<GiveInfo> mGiveInfoRecordList = giveQueryBuilder.list();
        // Time span covered by the records of both lists, which are sorted by time
        long starttime = 0;
        long endtime = 0;
        // Only one inner branch applies: only receive records, both kinds, or only give records.
        // In the last case the outer test guarantees the give list is non-empty, so get(0) there
        // has an element.
        if ((mReceiveInfoRecordList != null && !mReceiveInfoRecordList.isEmpty())
                || !(mGiveInfoRecordList == null || mGiveInfoRecordList.isEmpty())) {
            if (mReceiveInfoRecordList != null && !mReceiveInfoRecordList.isEmpty()
                    && (mGiveInfoRecordList == null || mGiveInfoRecordList.isEmpty())) {
                starttime = mReceiveInfoRecordList.get(0).getTime();
                endtime = mReceiveInfoRecordList.get(mReceiveInfoRecordList.size() - 1).getTime();

            }
            if (mReceiveInfoRecordList != null && !mReceiveInfoRecordList.isEmpty()
                    && (mGiveInfoRecordList != null && !mGiveInfoRecordList.isEmpty())) {
                starttime = mGiveInfoRecordList.get(0).getTime();
                // With both lists present, the span runs from the smaller first time to the larger
                // last time. For example, receive 2020-03 to 2020-05 and give 2020-01 to 2020-04
                // give a span of 2020-01 to 2020-05.
                if (starttime >= mReceiveInfoRecordList.get(0).getTime()) {
                    starttime = mReceiveInfoRecordList.get(0).getTime();
                }
                long giveEndTime = mGiveInfoRecordList.get(mGiveInfoRecordList.size() - 1).getTime();
                long receiveEndTime = mReceiveInfoRecordList.get(mReceiveInfoRecordList.size() - 1).getTime();
                endtime = giveEndTime > receiveEndTime ? giveEndTime : receiveEndTime;
            }
            if (mReceiveInfoRecordList == null || mReceiveInfoRecordList.isEmpty()) {
                starttime = mGiveInfoRecordList.get(0).getTime();
                endtime = mGiveInfoRecordList.get(mGiveInfoRecordList.size() - 1).getTime();
            }
        }
        // Both values being zero means no branch set the span, as with two empty tables, so no
        // entries are built and the callback is not invoked.
        if (starttime == 0 && endtime == 0) return;
        int startY = DateUtils.getYear(new Date(starttime));
        int startM = DateUtils.getMonth(new Date(starttime));
        int endY = DateUtils.getYear(new Date(endtime));
        int endM = DateUtils.getMonth(new Date(endtime));
        // The loop treats months as 1 to 12 and runs through the end month inclusive. A span from
        // 2019-11 to 2020-02 emits 2019-11, 2019-12, 2020-01 and 2020-02, four entries. Months
        // with no records get sums of 0.
        while (startY < endY || (startY == endY && startM < endM + 1)) {
            LaiwangChartInfo info = new LaiwangChartInfo();
            info.setXname(monthLabel(startY, startM));
            int nextM;
            int nextY;
            // December rolls over to January of the next year, so the upper bound is always the
            // first day of the following month.
            if (startM == 12) {
                nextM = 1;
                nextY = startY + 1;
            } else {
                nextM = startM + 1;
                nextY = startY;
            }
            // Period bounds are parsed back from "yyyy-MM-dd" strings, so each month covers the
            // first day of the month up to, but not including, the first day of the next.
            String startStr = monthStart(startY, startM);
            Date startDate = DateUtils.parse(startStr, "yyyy-MM-dd");
            String endStr = monthStart(nextY, nextM);
            Date endDate = DateUtils.parse(endStr, "yyyy-MM-dd");
            Logger.logDebug(" startStr=" + startStr + ",endStr=" + endStr);
            Logger.logDebug(" dateStart.time=" + startDate.getTime() + ",dateEnd.time=" + endDate.getTime());
            int gift = 0;
            for (int i = 0; i < mReceiveInfoRecordList.size(); i++) {
                // Testing "> start - 1" is the same as ">= start". The lower bound is inclusive
                // and the upper exclusive, so a record exactly at the next month's start counts
                // only in that next month.
                if (mReceiveInfoRecordList.get(i).getTime() > startDate.getTime() - 1 &&
                        mReceiveInfoRecordList.get(i).getTime() < endDate.getTime()) {
                    // Amounts are summed as int.
                    gift += mReceiveInfoRecordList.get(i).getCashGift().intValue();
                }
            }
            info.setReceivedValue(gift);
            // The total is reset before the give pass so that the given sum does not include
            // received amounts.
            gift = 0;
            for (int i = 0; i < mGiveInfoRecordList.size(); i++) {
                if (mGiveInfoRecordList.get(i).getTime() > startDate.getTime() - 1 &&
                        mGiveInfoRecordList.get(i).getTime() < endDate.getTime()) {
                    gift += mGiveInfoRecordList.get(i).getCashGift().intValue();
                }
            }
            info.setGivenValue(gift);
            list.add(info);
            startY = nextY;
            startM = nextM;
        }
        if (callback != null) callback.onDataLoaded(list);
    }

    public void loadYearly(DataCallback callback) {
        List<LaiwangChartInfo> list = new ArrayList<>();
        List<ReceiveInfo> mReceiveInfoRecordList;
        List<GiveInfo> mGiveInfoRecordList;
        long starttime = 0;
        long endtime = 0;
        // Uses the same queries and span rules as loadMonthly; only the end-time comparison is
        // written differently, still keeping the later of the two last times.
        org.greenrobot.greendao.query.QueryBuilder<ReceiveInfo> queryBuilder = DaoRouter.getDaoSession().getReceiveInfoDao().queryBuilder();
        queryBuilder.orderAsc(ReceiveInfoDao.Properties.Time);
        mReceiveInfoRecordList = queryBuilder.list();
        org.greenrobot.greendao.query.QueryBuilder<GiveInfo> giveQueryBuilder = DaoRouter.getDaoSession().getGiveInfoDao().queryBuilder();
        giveQueryBuilder.orderAsc(GiveInfoDao.Properties.Time);
        mGiveInfoRecordList = giveQueryBuilder.list();
        if ((mReceiveInfoRecordList != null && !mReceiveInfoRecordList.isEmpty())
                || !(mGiveInfoRecordList == null || mGiveInfoRecordList.isEmpty())) {
            if (mReceiveInfoRecordList != null && !mReceiveInfoRecordList.isEmpty() && (mGiveInfoRecordList == null || mGiveInfoRecordList.isEmpty())) {
                starttime = mReceiveInfoRecordList.get(0).getTime();
                endtime = mReceiveInfoRecordList.get(mReceiveInfoRecordList.size() - 1).getTime();
            }
            if (mReceiveInfoRecordList != null && !mReceiveInfoRecordList.isEmpty() && (mGiveInfoRecordList != null && !mGiveInfoRecordList.isEmpty())) {
                starttime = mGiveInfoRecordList.get(0).getTime();
                if (starttime >= mReceiveInfoRecordList.get(0).getTime()) {
                    starttime = mReceiveInfoRecordList.get(0).getTime();
                }
                endtime = mGiveInfoRecordList.get(mGiveInfoRecordList.size() - 1).getTime();
                // When the end times are equal the receive time is taken, which is the same value.
                if (endtime <= mReceiveInfoRecordList.get(mReceiveInfoRecordList.size() - 1).getTime()) {
                    endtime = mReceiveInfoRecordList.get(mReceiveInfoRecordList.size() - 1).getTime();
                }
            }
            if (mReceiveInfoRecordList == null || mReceiveInfoRecordList.isEmpty()) {
                starttime = mGiveInfoRecordList.get(0).getTime();
                endtime = mGiveInfoRecordList.get(mGiveInfoRecordList.size() - 1).getTime();
            }
        }
        // As in loadMonthly, an empty span returns without building entries or calling the
        // callback.
        if (starttime == 0 && endtime == 0) return;
        Logger.logDebug(" startTime=" + starttime + ",endTime=" + endtime);
        int startY = DateUtils.getYear(new Date(starttime));
        int endY = DateUtils.getYear(new Date(endtime));
        Logger.logDebug(" startYear=" + startY + ",endYear=" + endY);
        // Years are inclusive at both ends, so records from 2018 to 2020 produce three entries
        // labeled "2018", "2019" and "2020", with 0 for years without records.
        while (startY <= endY) {
            LaiwangChartInfo info = new LaiwangChartInfo();
            info.setXname(startY + "");
            Date startDate = DateUtils.parse(startY + "-01-01", "yyyy-MM-dd");
            // startY is advanced before the upper bound is parsed. This makes endDate January 1 of
            // the next year and also moves the loop on to the next pass.
            startY++;
            Date endDate = DateUtils.parse(startY + "-01-01", "yyyy-MM-dd");
            Logger.logDebug(" dateStart=" + startDate.getTime() + ",dateEnd=" + endDate.getTime());
            int gift = 0;
            for (int i = 0; i < mReceiveInfoRecordList.size(); i++) {
                if (mReceiveInfoRecordList.get(i).getTime() > startDate.getTime() - 1 &&
                        mReceiveInfoRecordList.get(i).getTime() < endDate.getTime()) {
                    gift += mReceiveInfoRecordList.get(i).getCashGift().intValue();
                }
            }
            info.setReceivedValue(gift);
            gift = 0;
            for (int i = 0; i < mGiveInfoRecordList.size(); i++) {
                if (mGiveInfoRecordList.get(i).getTime() > startDate.getTime() - 1 &&
                        mGiveInfoRecordList.get(i).getTime() < endDate.getTime()) {
                    gift += mGiveInfoRecordList.get(i).getCashGift().intValue();
                }
            }
            info.setGivenValue(gift);
            list.add(info);
        }
        if (callback != null) callback.onDataLoaded(list);
    }

    /**
     * Pads single-digit months with a leading zero so the string matches "yyyy-MM-dd"; for
     * example, (2020, 3) becomes "2020-03-01".
     */
    private String monthStart(int year, int month) {
        if (month < 10) {
            return year + "-0" + month + "-01";
        }
        return year + "-" + month + "-01";
    }

    /**
     * Builds the entry label with the same padding but without the day; for example, (2020, 11)
     * gives "2020-11" and (2020, 4) gives "2020-04".
     */
    private String monthLabel(int year, int month) {
        if (month < 10) {
            return year + "-0" + month;
        }
        return year + "-" + month;
    }
}
