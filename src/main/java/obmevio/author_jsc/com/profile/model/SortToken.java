/*
 * Serializable bundle of three strings for spellings and a name, each starting as an empty string,
 * not null.
 */
package obmevio.author_jsc.com.profile.model;

import java.io.Serializable;

public class SortToken implements Serializable {

    // 简拼
    public String simpleSpell = "";

    // 全拼
    public String wholeSpell = "";

    public String chName = "";
}
