/*
 * Orders contacts by sort key for an alphabetical list, through one shared comparator instance
 * that is created lazily. Contacts with a null or empty key go after those that have one. A key
 * starting with a letter goes before a key starting with anything else. Two keys in the same group
 * are compared as plain strings.
 */
package obmevio.author_jsc.com.profile.contact;

import android.text.TextUtils;

import java.util.Comparator;

import obmevio.author_jsc.com.database.model.ContactUserInfo;

/**
 * 用于对联系人进行按字母排序的Comparator
 */

public class ContactSortComparator implements Comparator<ContactUserInfo> {

    /**
     * Holds the single shared comparator, which getInstance creates on its first call.
     */
    private static ContactSortComparator instance;
    private ContactSortComparator() {

    }

    /**
     * The lock is taken only while no instance exists. The second null check inside the lock stops
     * two threads that both passed the first check from each building an instance.
     */
    public static ContactSortComparator getInstance() {
        if(instance == null) {
            synchronized (ContactSortComparator.class) {
                if(instance == null) {
                    instance = new ContactSortComparator();
                }
            }
        }
        return instance;
    }

    @Override
    public int compare(ContactUserInfo o1, ContactUserInfo o2) {

        // TextUtils.isEmpty treats null as empty, so a sort key may be null, but o1 and o2
        // themselves must not be null.
        if(TextUtils.isEmpty(o1.getSortKey()) && TextUtils.isEmpty(o2.getSortKey())) {
            return 0;
        } else if(TextUtils.isEmpty(o1.getSortKey()) && !TextUtils.isEmpty(o2.getSortKey())) {
            return 1;
        } else if(!TextUtils.isEmpty(o1.getSortKey()) && TextUtils.isEmpty(o2.getSortKey())) {
            return -1;
        } else {
            char c1 = o1.getSortKey().charAt(0);
            char c2 = o2.getSortKey().charAt(0);
            // Worked case: "Bob" against "#1" gives c1 'B', a letter, and c2 '#', not a letter, so
            // the result is -1 and Bob sorts first. "" against "Ann" has already returned 1 above.
            if(Character.isLetter(c1) && Character.isLetter(c2)
                    || !Character.isLetter(c1) && !Character.isLetter(c2)) {
                return o1.getSortKey().compareTo(o2.getSortKey());
            } else if(Character.isLetter(c1)) {
                return -1;
            } else {
                return 1;
            }
        }
    }
}
