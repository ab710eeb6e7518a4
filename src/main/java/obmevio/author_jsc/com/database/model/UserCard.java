/*
 * Carries one logged-in user's account fields (id, password, names, phone, token, email) as a
 * serializable bean. It has a getter and setter for each field and two constructors: an empty one,
 * and one that fills all seven fields in a fixed order.
 */
package obmevio.author_jsc.com.database.model;

import java.io.Serializable;

/**
 * desc   : 登录用户
 */

public class UserCard implements Serializable {

    /**
     * The value is fixed rather than computed, so adding a field does not by itself make cards
     * serialized earlier unreadable.
     */
    private static final long serialVersionUID = 3057512440196183547L;

    private String userId;
    private String password;
    private String userName;
    private String loginName;
    private String phoneNum;
    /**
     * The token is an Integer, not an int, so a card can carry no token at all (null), and
     * unboxing such a null throws.
     */
    private Integer token;
    private String email;

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLoginName() {
        return this.loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPhoneNum() {
        return this.phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public Integer getToken() {
        return this.token;
    }

    public void setToken(Integer token) {
        this.token = token;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Leaves every field null, for callers to fill through the setters.
     */
    public UserCard() {
    }

    /**
     * Parameter order equals indices 0 to 6 in UserCardDao.Properties.
     */
    public UserCard(String userId, String password, String userName, String loginName,
                    String phoneNum, Integer token, String email) {
        this.userId = userId;
        this.password = password;
        this.userName = userName;
        this.loginName = loginName;
        this.phoneNum = phoneNum;
        this.token = token;
        this.email = email;
    }
}
