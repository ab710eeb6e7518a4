package obmevio.author_jsc.com.profile.contact;

/**
 * Phone-contacts support for ContactsChooseUI.
 */
public class ContactUtils {

    /**
     * Nothing to prepare: the chooser reads names, numbers, sort keys and section labels from the
     * system contacts provider, whose sort keys already carry the pinyin.
     */
    public static void init() {
    }
}
