package obmevio.author_jsc.com.database.model;

import org.greenrobot.greendao.f;

public class ModifyTokenDao$Properties {
    public static final f Token;
    public static final f UserId;
    static {
        // Only userId passes true; token is numbered 1 after it.
        UserId = new f(0, String.class, "userId", true, "USER_ID");
        Token = new f(1, Integer.class, "token", false, "TOKEN");
    }

    public ModifyTokenDao$Properties() {
    }
}
