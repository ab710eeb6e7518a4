/*
 * Backs a contact list with check boxes and letter headers, drawn from a list of SortModel rows.
 * getView finds each row's section from the upper-cased first char of sortLetters, then scans for
 * the first row with that char, and shows the catalog header only on that row. Checked state lives
 * in a separate selected list of model objects, changed by toggleSelection and read back when each
 * row is drawn. The selection is never cleared, so it carries over when setItems swaps the rows.
 */
package obmevio.author_jsc.com.profile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.profile.model.SortModel;

public class SortModelAdapter extends BaseAdapter implements SectionIndexer {

    private Context context;
    private List<SortModel> items;

    /**
     * Holds the checked rows as model objects rather than positions, so a check follows its item
     * and not its index; membership uses contains, so it depends on SortModel equality.
     */
    private List<SortModel> selected;


    /**
     * A null list is replaced with an empty one, so getCount and the other lookups never see null.
     */
    public SortModelAdapter(Context context, List<SortModel> items) {
        this.context = context;
        selected = new ArrayList<>();
        if(items==null){
            this.items = new ArrayList<>();
        }else{
            this.items = items;
        }
    }


    private void deselect(int pos) {
        if (selected.contains(items.get(pos)))
            selected.remove(items.get(pos));
    }

    /**
     * Adds only if absent, so toggling the same row twice cannot leave duplicates that deselect
     * would have to remove one at a time.
     */
    private void select(int pos) {
        if (!selected.contains(items.get(pos)))
            selected.add(items.get(pos));
    }


    /**
     * Keeps the given list by reference and does not clear selected, so an item checked before the
     * swap still shows checked if it is in the new list.
     */
    public void setItems(List<SortModel> _items){
        if(_items==null){
            items = new ArrayList<>();
        }else{
            items = _items;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever rows are reordered or replaced.
        return position;
    }

    @Override
    public Object[] getSections() {
        // No section objects are given, so only the two position mappings below are usable.
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Linear scan that returns the first row whose upper-cased first char equals sectionIndex,
        // or -1 if none; every sortLetters must be non-null and non-empty because charAt(0) is
        // read.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = items.get(i).sortLetters;
            char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the first char upper-cased, "a" and "A" give 65, as getPositionForSection matches
     * them; getView compares the two.
     */
    @Override
    public int getSectionForPosition(int position) {
        return items.get(position).sortLetters.toUpperCase(Locale.CHINESE).charAt(0);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ItemHolder itemHolder;
        SortModel item = items.get(position);
        if (view == null) {
            itemHolder = new ItemHolder();
            // Cached views are reused through the ItemHolder tag, so findViewById runs only when a
            // new row view is inflated.
            view = LayoutInflater.from(context).inflate(R.layout.item_contact, null);
            itemHolder.titleView = (TextView) view.findViewById(R.id.title);
            itemHolder.numberView = (TextView) view.findViewById(R.id.number);
            itemHolder.catalogView = (TextView) view.findViewById(R.id.catalog);
            itemHolder.checkBox = (CheckBox) view.findViewById(R.id.cbChecked);
            view.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder) view.getTag();
        }

        //根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);

        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            // A header appears only on the first row of a letter; rows with that letter must sit
            // together (list sorted) or later ones get no header.
            itemHolder.catalogView.setVisibility(View.VISIBLE);
            itemHolder.catalogView.setText(item.sortLetters);
        } else {
            itemHolder.catalogView.setVisibility(View.GONE);
        }

        itemHolder.titleView.setText(items.get(position).name);
        itemHolder.numberView.setText(items.get(position).number);
        // Must be set on every bind, because a recycled view still carries the check state of the
        // row it last showed.
        itemHolder.checkBox.setChecked(isSelected(item));

        return view;
    }

    private boolean isSelected(SortModel model){
        return selected.contains(model);
    }

    /**
     * Flips membership in selected but does not call notifyDataSetChanged, so the visible check
     * box changes only when the row is bound again.
     */
    public void toggleSelection(int position) {
        if(isSelected(items.get(position))){
            deselect(position);
        }else{
            select(position);
        }
    }

    public static class ItemHolder {
        public TextView titleView;

        public TextView numberView;

        public TextView catalogView;

        public CheckBox checkBox;
    }
}
