package obmevio.author_jsc.com.database.dao;

import org.greenrobot.greendao.f;

/**
 * Properties of entity ModifyToken.
 */
public class ModifyTokenInfoDao$Properties {
    /**
     * Holds the same two fields as ModifyTokenDao.Properties. Keep both in step when the columns
     * change.
     */
    public final static f UserId = new f(0, String.class, "userId", true, "USER_ID");
    public final static f Token = new f(1, Integer.class, "token", false, "TOKEN");
}
