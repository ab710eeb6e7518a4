// Stands in for ShareSDK's ShareSDK entry class: hands out the platform for a name.
package cn.sharesdk.framework;

public class ShareSDK {

    private ShareSDK() {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
