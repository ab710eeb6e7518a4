/*
 * Turns each ReceiveInfo into a numbered row built from item_receive_gift, showing a default
 * avatar, the contact name, the cash gift and an offline tag. Child views are looked up once per
 * inflated row and cached in a ReceiveViewHolder stored as the tag. Each call then rebinds every
 * field from the given item.
 */
package obmevio.author_jsc.com.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.common.adapter.BaseListAdapter;
import obmevio.author_jsc.com.base.graphics.RecyclingImageView;
import obmevio.author_jsc.com.database.model.ReceiveInfo;

public class ReceiveListAdapter extends BaseListAdapter<ReceiveInfo> {

    public ReceiveListAdapter(Context context, List<ReceiveInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(ReceiveInfo item, int position, View convertView, ViewGroup parent) {
        ReceiveViewHolder holder = null;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_receive_gift, null);
            holder = new ReceiveViewHolder();
            holder.avatar = (RecyclingImageView) convertView.findViewById(R.id.item_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.item_name);
            holder.cashGift = (TextView) convertView.findViewById(R.id.item_cash_gift);
            holder.offlineData = (TextView) convertView.findViewById(R.id.item_offline_data);
            holder.serialNumber = (TextView) convertView.findViewById(R.id.item_xuhao);
            convertView.setTag(holder);
        } else {
            holder = (ReceiveViewHolder)convertView.getTag();
        }
        holder.avatar.setImageResource(R.mipmap.default_head_icon);
        holder.name.setText(item.getContactName());
        holder.cashGift.setText("礼金：" + item.getCashGift());
        // The Boolean flag may be null; null and false both hide the tag.
        if (item.getIsOffLineData() != null && item.getIsOffLineData()) {
            holder.offlineData.setVisibility(View.VISIBLE);
        } else {
            holder.offlineData.setVisibility(View.GONE);
        }
        // The number shown is the one-based list position, not a stored field, so the first row
        // reads "1" and numbers follow the current list order. The expression is evaluated left to
        // right, so position + 1 is added first and then turned into text.
        holder.serialNumber.setText(position + 1 + "");
        return convertView;
    }
    private class ReceiveViewHolder {
        RecyclingImageView avatar;
        TextView name;
        TextView cashGift;
        TextView offlineData;
        TextView serialNumber;
    }
}
