/*
 * Pairs a userId string with an Integer token in a mutable Serializable bean whose getters and
 * setters read and write the two fields directly.
 */
package obmevio.author_jsc.com.database.model;

import java.io.Serializable;

/**
 * 修改信息的token
 */
public class ModifyToken implements Serializable {

    private static final long serialVersionUID = 8619849026458581665L;

    private String userId;
    private Integer token;

    public Integer getToken() {
        return this.token;
    }

    public void setToken(Integer token) {
        this.token = token;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Leaves token null, so getToken returns null until setToken or the two-argument constructor
     * supplies one.
     */
    public ModifyToken(String userId) {
        this.userId = userId;
    }

    /**
     * Argument order matches indices 0 and 1 in ModifyTokenDao.Properties.
     */
    public ModifyToken(String userId, Integer token) {
        this.userId = userId;
        this.token = token;
    }

    public ModifyToken() {
    }


}
