package obmevio.author_jsc.com.database.model;

import org.greenrobot.greendao.f;

public class UserCardDao$Properties {
	/**
	 * Declared alphabetically; the first argument numbers them 0 to 6.
	 */
	public static final f Email;
	public static final f LoginName;
	public static final f Password;
	public static final f PhoneNum;
	public static final f Token;
	public static final f UserId;
	public static final f UserName;

	static {
		UserId = new f(0, String.class, "userId", true, "USER_ID");
		Password = new f(1, String.class, "password", false, "PASSWORD");
		UserName = new f(2, String.class, "userName", false, "USER_NAME");
		LoginName = new f(3, String.class, "loginName", false, "LOGIN_NAME");
		PhoneNum = new f(4, String.class, "phoneNum", false, "PHONE_NUM");
		// Token is the only Integer here; the other six entries are String.
		Token = new f(5, Integer.class, "token", false, "TOKEN");
		Email = new f(6, String.class, "email", false, "EMAIL");
	}

	public UserCardDao$Properties() {
	}
}
