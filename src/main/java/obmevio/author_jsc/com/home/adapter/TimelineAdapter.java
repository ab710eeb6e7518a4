/*
 * Shows one timeline row per event with its date, name, total people, total cash and an offline
 * marker. Rows are recycled through a view holder kept in the view's tag, so every field,
 * including the marker's visibility, is written on each bind.
 */
package obmevio.author_jsc.com.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.common.adapter.BaseListAdapter;
import obmevio.author_jsc.com.common.util.DateUtils;
import obmevio.author_jsc.com.database.model.TimelineEvent;

public class TimelineAdapter extends BaseListAdapter<TimelineEvent> {

    public TimelineAdapter(Context context, List<TimelineEvent> list) {
        super(context, list);
    }

    @Override
    public View getView(TimelineEvent item, int position, View convertView, ViewGroup parent) {
        TimelineViewHolder holder = null;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_timeline, null);
            holder = new TimelineViewHolder();
            holder.eventTime = (TextView) convertView.findViewById(R.id.item_event_time);
            holder.eventName = (TextView) convertView.findViewById(R.id.item_event_name);
            holder.totalPeople = (TextView) convertView.findViewById(R.id.item_total_person);
            holder.totalMoney = (TextView) convertView.findViewById(R.id.item_total_money);
            holder.offlineData = (TextView) convertView.findViewById(R.id.item_offline_data);
            convertView.setTag(holder);
        } else {
            holder = (TimelineViewHolder) convertView.getTag();
        }
        // getEventTime is treated as epoch milliseconds and printed as yyyy-MM-dd.
        Date date = new Date(item.getEventTime());
        holder.eventTime.setText(DateUtils.format(date, "yyyy-MM-dd"));
        holder.eventName.setText(item.getEventName());
        // A null total prints the same text as a total of 0, so a row with no summary still shows
        // a number. A total of 12 prints as 12 between the fixed prefix and suffix.
        if (item.getTotalPeople() == null) {
            holder.totalPeople.setText("共计人数0人");
        } else {
            holder.totalPeople.setText("共计人数" + item.getTotalPeople() + "人");
        }
        if (item.getTotalMoney() == null) {
            holder.totalMoney.setText("共计礼金0元");
        } else {
            holder.totalMoney.setText("共计礼金" + item.getTotalMoney() + "元");
        }
        // Null counts as not offline.
        if (item.getIsOffLineData() != null && item.getIsOffLineData()) {
            holder.offlineData.setVisibility(View.VISIBLE);
        } else {
            holder.offlineData.setVisibility(View.GONE);
        }
        return convertView;
    }
    private class TimelineViewHolder {
        TextView eventTime;
        TextView eventName;
        TextView totalPeople;
        TextView totalMoney;
        TextView offlineData;
    }
}
