package obmevio.author_jsc.com.database.model;

import org.greenrobot.greendao.f;

public class ModifyTokenInfoDao$Properties {
    public static final f Token;
    public static final f UserId;
    static {
        // Same indices, names and columns as ModifyTokenDao$Properties, entry for entry.
        UserId = new f(0, String.class, "userId", true, "USER_ID");
        Token = new f(1, Integer.class, "token", false, "TOKEN");
    }

    public ModifyTokenInfoDao$Properties() {
    }
}
