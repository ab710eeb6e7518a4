/*
 * Flattens an already sorted contact list into rows that are either a letter header or a contact
 * entry. Both kinds are drawn with one recycled item layout by switching which part is visible.
 * setContacts inserts a header whenever the letter from ContactRepository.getSortLetter differs
 * from the previous contact's letter. The input must therefore already be ordered by sort key for
 * each letter to appear only once. Rows are stored in the base adapter's item list, which is
 * cleared on every call.
 */
package obmevio.author_jsc.com.profile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.common.adapter.BaseListAdapter;
import obmevio.author_jsc.com.base.graphics.RecyclingImageView;
import obmevio.author_jsc.com.database.model.ContactUserInfo;
import obmevio.author_jsc.com.profile.contact.ContactRepository;

/**
 * 通讯录列表组装适配器
 */
public class ContactListAdapter extends BaseListAdapter<ContactListAdapter.ListRow> {

    /**
     * Only one field is filled per row, chosen by type: header for type 0, contact for type 1; the
     * other stays null.
     */
    public static class ListRow {
        public int type; // 0=section header, 1=contact item
        public String header;
        public ContactUserInfo contact;
    }

    public ContactListAdapter(Context context) {
        super(context, new ArrayList<ListRow>());
    }

    /**
     * Example: contacts whose letters are A, A, B produce header A, contact, contact, header B,
     * contact. lastLetter starts at 0, and getSortLetter only returns a letter or '#', so the
     * first contact always gets a header.
     */
    public void setContacts(List<ContactUserInfo> contacts) {
        getItems().clear();
        char lastLetter = 0;
        for (ContactUserInfo contact : contacts) {
            char letter = ContactRepository.getSortLetter(contact.getSortKey());
            if (lastLetter == letter) {
                addContactItem(contact);
            } else {
                addSectionHeader(String.valueOf(letter));
                addContactItem(contact);
                lastLetter = letter;
            }
        }
    }

    private void addSectionHeader(String header) {
        ListRow row = new ListRow();
        row.type = 0;
        row.header = header;
        getItems().add(row);
    }

    private void addContactItem(ContactUserInfo contact) {
        ListRow row = new ListRow();
        row.type = 1;
        row.contact = contact;
        getItems().add(row);
    }

    @Override
    public View getView(ListRow listRow, int i, View view, ViewGroup viewGroup) {
        ContactViewHolder itemHolder;
        // Child views are looked up once per inflated view and cached in the tag, so recycled
        // views skip the lookups.
        if (view == null) {
            view = getInflater().inflate(R.layout.item_contact_user, null);
            itemHolder = new ContactViewHolder();
            itemHolder.avatar = (RecyclingImageView) view.findViewById(R.id.item_avatar);
            itemHolder.nameView = (TextView) view.findViewById(R.id.item_name);
            itemHolder.alphaView = (TextView) view.findViewById(R.id.alpha);
            itemHolder.rowLayout = view.findViewById(R.id.layout_item);
            view.findViewById(R.id.dividing_line);
            itemHolder.offlineView = (TextView) view.findViewById(R.id.item_offline_data);
            view.setTag(itemHolder);

        } else {
            itemHolder = (ContactViewHolder) view.getTag();
        }

        // Both row kinds share one layout, so each branch sets both visibilities; otherwise a
        // recycled view could keep the other kind's parts visible.
        if (listRow.type == 0) {
            itemHolder.rowLayout.setVisibility(View.GONE);
            itemHolder.alphaView.setText(listRow.header);
            itemHolder.alphaView.setVisibility(View.VISIBLE);
        } else {
            itemHolder.rowLayout.setVisibility(View.VISIBLE);
            itemHolder.alphaView.setVisibility(View.GONE);
            // The avatar is reset to the default image on every bind, so a recycled row never
            // shows a previous image.
            itemHolder.avatar.setImageResource(R.mipmap.default_head_icon);
            itemHolder.nameView.setText(listRow.contact.getContactName());
            // The offline flag is a nullable Boolean; null counts as not offline, and the check
            // avoids an unboxing NullPointerException.
            if (listRow.contact.getIsOffLineData()!=null&&listRow.contact.getIsOffLineData()) {
                itemHolder.offlineView.setVisibility(View.VISIBLE);
            } else {
                itemHolder.offlineView.setVisibility(View.GONE);
            }

        }
        return view;
    }

    /**
     * Caches the child views of one item view, kept in the view's tag.
     */
    private class ContactViewHolder {
        RecyclingImageView avatar; // Profile Photo
        TextView nameView;
        TextView alphaView;
        TextView offlineView;
        View rowLayout;
    }
}
