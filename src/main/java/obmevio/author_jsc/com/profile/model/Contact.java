/*
 * One phone contact; the constructor derives simpleNumber from number, which must not be null.
 */
package obmevio.author_jsc.com.profile.model;

import java.io.Serializable;

/**
 * 手机通讯录中的一个联系人（姓名、号码、排序键）
 */
public class Contact implements Serializable {

    public String name;

    public String number;

    // 去掉横线和空白的号码，按号码搜索时比对
    public String simpleNumber;

    // 通讯录的排序键，如 "ZHANG 张 SAN 三"
    public String sortKey;

    public Contact(String name, String number, String sortKey) {
        this.name = name;
        this.number = number;
        // Strips every hyphen and whitespace character, e.g. "138-0013 8000" becomes
        // "13800138000".
        this.simpleNumber = number.replaceAll("\\-|\\s", "");
        this.sortKey = sortKey;
    }
}
