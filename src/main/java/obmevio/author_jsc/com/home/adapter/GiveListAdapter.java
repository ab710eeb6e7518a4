/*
 * Turns each GiveInfo record into one list row built from item_give_gift, showing a default
 * avatar, the contact name, the cash gift, the event description and its date. getView inflates a
 * row only when no recycled view is passed in. It caches the child views in a GiveViewHolder
 * stored as the view's tag, so later calls reuse that holder instead of repeating findViewById.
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
import obmevio.author_jsc.com.base.graphics.RecyclingImageView;
import obmevio.author_jsc.com.database.model.GiveInfo;

public class GiveListAdapter extends BaseListAdapter<GiveInfo> {

    public GiveListAdapter(Context context, List<GiveInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(GiveInfo item, int position, View convertView, ViewGroup parent) {
        GiveViewHolder holder = null;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_give_gift, null);
            holder = new GiveViewHolder();
            holder.avatar = (RecyclingImageView) convertView.findViewById(R.id.item_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.item_name);
            holder.cashGift = (TextView) convertView.findViewById(R.id.item_cash_gift);
            holder.offlineData = (TextView) convertView.findViewById(R.id.item_offline_data);
            holder.eventName = (TextView) convertView.findViewById(R.id.item_event_name);
            holder.eventTime = (TextView) convertView.findViewById(R.id.item_event_time);
            convertView.setTag(holder);
        } else {
            holder = (GiveViewHolder)convertView.getTag();
        }
        // Every field is set again on each call, including the avatar and the offline tag's
        // visibility, because a recycled row still shows the previous item's values.
        holder.avatar.setImageResource(R.mipmap.default_head_icon);
        holder.name.setText(item.getContactName());
        // new Date reads getTime as milliseconds since the epoch, and only the calendar day is
        // shown, e.g. "2020-03-15".
        Date date = new Date(item.getTime());
        holder.eventTime.setText(DateUtils.format(date, "yyyy-MM-dd"));
        holder.cashGift.setText("礼金：" + item.getCashGift());
        // getIsOffLineData returns a Boolean object, so the null check avoids unboxing null; a
        // null flag hides the tag just as false does.
        if (item.getIsOffLineData() != null && item.getIsOffLineData()) {
            holder.offlineData.setVisibility(View.VISIBLE);
        } else {
            holder.offlineData.setVisibility(View.GONE);
        }
        holder.eventName.setText(item.getEventDescribe());
        return convertView;
    }
    private class GiveViewHolder {
        RecyclingImageView avatar;
        TextView name;
        TextView cashGift;
        TextView offlineData;
        TextView eventName;
        TextView eventTime;
    }
}
