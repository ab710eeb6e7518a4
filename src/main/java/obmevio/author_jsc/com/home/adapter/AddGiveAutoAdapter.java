/*
 * Supplies contact suggestions for an auto-complete field. Each row shows a contact's name, and
 * the filter replaces the adapter's items with either the cached full list or the result of a
 * repository search on the typed text. Android's Filter runs performFiltering off the UI thread
 * and then runs publishResults on it, which calls setItems and notifies the list.
 */
package obmevio.author_jsc.com.home.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.common.adapter.BaseListAdapter;
import obmevio.author_jsc.com.database.model.ContactUserInfo;
import obmevio.author_jsc.com.profile.contact.ContactRepository;

public class AddGiveAutoAdapter extends BaseListAdapter<ContactUserInfo> implements Filterable {
    /**
     * getFilter creates this lazily, so every request goes through one Filter, and that Filter
     * drops a pending request when a newer one arrives.
     */
    private ContactFilter filter;
    private ArrayList<ContactUserInfo> allItems = new ArrayList<ContactUserInfo>();
    public AddGiveAutoAdapter(Context context){
        super(context);
    }
    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new ContactFilter();
        }
        return filter;
    }
    @Override
    public View getView(ContactUserInfo item, int position, View convertView, ViewGroup parent) {
        Log.d("AddGiveAutoAdapter", "item=" + item);
        // A null item gets no row view at all.
        if (item == null) return null;
        AutoTipViewHolder holder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_auto_tip_view, null);
            holder = new AutoTipViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.item_tip_text);
            convertView.setTag(holder);
        } else {
            holder = (AutoTipViewHolder)convertView.getTag();
        }
        holder.text.setText(item.getContactName());
        // Attaches the whole contact to the text view, so code that receives this view can read
        // the ContactUserInfo back with getTag.
        holder.text.setTag(item);
        return convertView;
    }
    private static class AutoTipViewHolder {
        TextView text;
    }

    private class ContactFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            if (allItems == null) allItems = new ArrayList<>(getItems());
            if (prefix == null || prefix.length() == 0) {
                results.values = allItems;
                results.count = allItems.size();
            } else {
                // Non-empty input is lowercased before the search, so "Li" and "li" run the same
                // query.
                List<ContactUserInfo> list = ContactRepository.searchContacts(prefix.toString().toLowerCase());
                results.values = list;
                results.count = list.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            setItems((List<ContactUserInfo>) results.values);
            // With zero results the adapter is invalidated rather than just changed, which tells
            // the list its data is no longer valid.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
