/*
 * Builds the JSON object that every request payload in these APIs starts from, holding the app
 * version code.
 */
package obmevio.author_jsc.com.api;

import org.json.JSONObject;

import obmevio.author_jsc.com.util.app.AppInfo;
import obmevio.author_jsc.com.database.model.UserCard;
import obmevio.author_jsc.com.profile.contact.UserSession;

/**
 * Function     Api 共同方法封装
 */
public class RequestBase {

    public static JSONObject buildBaseJson() {
        JSONObject dataJson = null;
        try {
            dataJson = new JSONObject();
            UserCard contact = UserSession.getCurrentUser();
            if (null != contact) {
                contact.getUserId();
            }
            // The version code is sent as a string, so 12 becomes "12".
            String version = String.valueOf(AppInfo.getVersionCode());
            dataJson.put("version", version);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataJson;
    }

}
