package obmevio.author_jsc.com.profile.contact;

import java.util.Comparator;

import obmevio.author_jsc.com.profile.model.SortModel;

/**
 * 字母排序逻辑
 */

public class SortModelComparator implements Comparator<SortModel> {
    @Override
    public int compare(SortModel o1, SortModel o2) {
        // Equal letters compare as 0. Otherwise "@" is placed first and "#" last, and other
        // letters use String.compareTo.
        if(o1.sortLetters.equals(o2.sortLetters))
            return 0;
        else if(o1.sortLetters.equals("@") || o2.sortLetters.equals("#"))
            return -1;
        else if(o1.sortLetters.equals("#") || o2.sortLetters.equals("@"))
            return 1;
        else
            return o1.sortLetters.compareTo(o2.sortLetters);
    }
}
