/*
 * Turns each LaiwangDetailInfo into a row built from item_laiwang_detail, showing the event name,
 * amount, date and an offline tag. The name and amount are colored by the record's info type. A
 * row is inflated only when no recycled view is given, and its child views are kept in a holder
 * set as the view's tag. Each later call only rebinds data into that holder.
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
import obmevio.author_jsc.com.home.model.LaiwangDetailInfo;

public class LaiwangDetailAdapter extends BaseListAdapter<LaiwangDetailInfo> {

    public LaiwangDetailAdapter(Context context, List<LaiwangDetailInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(LaiwangDetailInfo item, int position, View convertView, ViewGroup parent) {
        LaiwangDetailViewHolder holder = null;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_laiwang_detail, null);
            holder = new LaiwangDetailViewHolder();
            holder.eventName = (TextView) convertView.findViewById(R.id.item_name);
            holder.cashGift = (TextView) convertView.findViewById(R.id.item_cash_gift);
            holder.offlineData = (TextView) convertView.findViewById(R.id.item_offline_data);
            holder.eventTime = (TextView) convertView.findViewById(R.id.item_event_time);
            convertView.setTag(holder);
        } else {
            holder = (LaiwangDetailViewHolder) convertView.getTag();
        }
        holder.eventName.setText(item.getEventName());
        holder.cashGift.setText("礼金：" + item.getMoney());
        Date date = new Date(item.getTime());
        holder.eventTime.setText(DateUtils.format(date, "yyyy-MM-dd"));
        // isOffLineData is read as a plain boolean here. Both branches set visibility so a
        // recycled row never keeps the previous item's tag state.
        if (item.isOffLineData()) {
            holder.offlineData.setVisibility(View.VISIBLE);
        } else {
            holder.offlineData.setVisibility(View.GONE);
        }
        // Info type 1 paints the name and amount green. Any other value, including 0, paints them
        // red. Both colors are set on every bind, since a recycled row would otherwise keep its
        // last color.
        if (item.getInfoType() == 1) {
            holder.eventName.setTextColor(getContext().getResources().getColor(R.color.color_green));
            holder.cashGift.setTextColor(getContext().getResources().getColor(R.color.color_green));
        } else {
            holder.eventName.setTextColor(getContext().getResources().getColor(R.color.color_red));
            holder.cashGift.setTextColor(getContext().getResources().getColor(R.color.color_red));
        }
        return convertView;
    }
    private class LaiwangDetailViewHolder {
        TextView eventName;
        TextView cashGift;
        TextView offlineData;
        TextView eventTime;
    }

}
