package obmevio.author_jsc.com.database.model;

import org.greenrobot.greendao.f;

public class CommonParamInfoDao$Properties {
    public static final f EcsId;
    public static final f IpAddress;
    public static final f IpPort;
    public static final f IpSwitch;
    public static final f Md5Token;
    static {
        // Only this entry passes true. Its column is "_id", not the upper-cased field name the
        // other entries use.
        EcsId = new f(0, Long.class, "ecsId", true, "_id");
        IpSwitch = new f(1, Integer.class, "ipSwitch", false, "IP_SWITCH");
        IpAddress = new f(2, String.class, "ipAddress", false, "IP_ADDRESS");
        IpPort = new f(3, Integer.class, "ipPort", false, "IP_PORT");
        Md5Token = new f(4, String.class, "md5Token", false, "MD5_TOKEN");
    }

    public CommonParamInfoDao$Properties() {
    }
}
