/*
 * Holds five nullable values, ecsId, ipSwitch, ipAddress, ipPort and md5Token, as a mutable
 * Serializable bean. Each getter returns its field as stored and each setter overwrites it with no
 * checks, so null stays null.
 */
package obmevio.author_jsc.com.database.model;

import java.io.Serializable;

/**
 * Desc  : 公共参数信息
 */

public class CommonParamInfo implements Serializable {
    /**
     * Fixed so that serialized copies stay readable after recompiling; changing it makes
     * deserializing older streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 8216127719558568954L;

    private Long ecsId;

    private Integer ipSwitch;

    private String ipAddress;

    private Integer ipPort;

    private String md5Token;

    public Long getEcsId() {
        return this.ecsId;
    }

    public void setEcsId(Long ecsId) {
        this.ecsId = ecsId;
    }

    public String getIpAddress() {
        return this.ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public Integer getIpPort() {
        return this.ipPort;
    }

    public void setIpPort(Integer ipPort) {
        this.ipPort = ipPort;
    }

    public Integer getIpSwitch() {
        return this.ipSwitch;
    }

    public void setIpSwitch(Integer ipSwitch) {
        this.ipSwitch = ipSwitch;
    }

    public String getMd5Token() {
        return this.md5Token;
    }

    public void setMd5Token(String md5Token) {
        this.md5Token = md5Token;
    }

    public CommonParamInfo() {
    }

    /**
     * Sets only ecsId; the other four fields stay null until their setters run.
     */
    public CommonParamInfo(Long ecsId) {
        this.ecsId = ecsId;
    }

    /**
     * Argument order matches the numbering 0 to 4 in CommonParamInfoDao.Properties.
     */
    public CommonParamInfo(Long ecsId, Integer ipSwitch, String ipAddress, Integer ipPort, String md5Token) {
        this.ecsId = ecsId;
        this.ipSwitch = ipSwitch;
        this.ipAddress = ipAddress;
        this.ipPort = ipPort;
        this.md5Token = md5Token;
    }

}
