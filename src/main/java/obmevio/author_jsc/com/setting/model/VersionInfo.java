/*
 * Holds the server's answer about the latest app version, with fields set one by one through
 * setters. AppInfo.checkUpdate compares version with the installed version code and, for a newer
 * one, fills in packageSize afterwards.
 */
package obmevio.author_jsc.com.setting.model;

/**
 * 服务器返回的最新版本信息
 */
public class VersionInfo {
    private String id;
    private String name;
    /**
     * Compared with the installed version code: the answer counts as an update only when this is
     * strictly greater, so an equal value means the app is current.
     */
    private int version;
    private String descript;
    private String state;
    private String isForce;
    private String publisherName;
    private String type;
    /**
     * The package address: AppInfo sends it a HEAD request for the size, later downloads from it
     * and names the saved file after its path.
     */
    private String url;
    private String url2;
    /**
     * Size in bytes of the package at url, 0 until it is known. It is not part of the server's
     * answer.
     */
    private long packageSize;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setIsForce(String isForce) {
        this.isForce = isForce;
    }

    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrl2(String url2) {
        this.url2 = url2;
    }

    public long getPackageSize() {
        return packageSize;
    }

    public void setPackageSize(long packageSize) {
        this.packageSize = packageSize;
    }
}
