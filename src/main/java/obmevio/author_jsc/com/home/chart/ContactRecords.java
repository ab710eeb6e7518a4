/*
 * Reads one contact's give and receive records from the session returned by DaoRouter, each list
 * sorted by its own comparator. It also keeps one integer modify token per user id in the common
 * session from DaoProvider. That token is written either from a JSON reply holding a "map" object
 * or from explicit values, and is read back with -1 meaning no stored row.
 */
package obmevio.author_jsc.com.home.chart;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import obmevio.author_jsc.com.database.dao.GiveInfoDao;
import obmevio.author_jsc.com.database.dao.ReceiveInfoDao;
import obmevio.author_jsc.com.database.model.GiveInfo;
import obmevio.author_jsc.com.database.model.ModifyToken;
import obmevio.author_jsc.com.database.model.ReceiveInfo;
import obmevio.author_jsc.com.db.DaoProvider;
import obmevio.author_jsc.com.db.DaoRouter;

public class ContactRecords {

    /**
     * Matches ContactId exactly, so a contact with no give records yields an empty list; the
     * query's list is sorted in place before it is returned.
     */
    public static List<GiveInfo> queryGiveInfosByContactId(String contactId) {
        GiveInfoDao dao = DaoRouter.getDaoSession().getGiveInfoDao();

        org.greenrobot.greendao.query.QueryBuilder<GiveInfo> qb = dao.queryBuilder();

        qb.where(GiveInfoDao.Properties.ContactId.eq(contactId));

        List<GiveInfo> result = qb.list();

        Collections.sort(result, GiveInfoComparator.getInstance());

        return result;
    }



    public static int getModifyToken(String userId) {
        ModifyToken obj = DaoProvider.getCommonDaoSession().getModifyTokenDao().load(userId);
        // -1 marks a user with no stored token; any stored value, including 0, is returned as is.
        return obj != null ? obj.getToken() : -1;
    }


    public static List<ReceiveInfo> queryReceiveInfosByContactId(String contactId) {
        ReceiveInfoDao dao = DaoRouter.getDaoSession().getReceiveInfoDao();

        org.greenrobot.greendao.query.QueryBuilder<ReceiveInfo> qb = dao.queryBuilder();

        qb.where(ReceiveInfoDao.Properties.ContactId.eq(contactId));

        List<ReceiveInfo> result = qb.list();

        Collections.sort(result, ReceiveInfoComparator.getInstance());

        return result;
    }



    public static void applyModifyTokenFromJson(JSONObject json) {
        JSONObject jo = null;
        try {
            // getJSONObject throws when "map" is absent or not an object; the catch below then
            // prints the trace and nothing is saved.
            jo = json.getJSONObject("map");
            if (jo != null) {
                String userId = jo.optString("userId");
                // optString and optInt fall back to defaults (0 for the token) when a key is
                // missing, so a partial map still writes a row.
                int token = jo.optInt("modifyToken");

                ModifyToken obj = DaoProvider.getCommonDaoSession().getModifyTokenDao().load(userId);
                if (obj != null) {
                    obj.setToken(token);
                    DaoProvider.getCommonDaoSession().getModifyTokenDao().insertOrReplace(obj);
                } else {
                    obj = new ModifyToken();
                    obj.setUserId(userId);
                    obj.setToken(token);
                    DaoProvider.getCommonDaoSession().getModifyTokenDao().insertOrReplace(obj);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public static void saveModifyToken(String userId, int token) {
        // Both branches end in insertOrReplace keyed by userId, so the load only decides whether
        // an existing row object is reused; the stored token is always the one passed in.
        ModifyToken obj = DaoProvider.getCommonDaoSession().getModifyTokenDao().load(userId);
        if (obj != null) {
            obj.setToken(token);
            DaoProvider.getCommonDaoSession().getModifyTokenDao().insertOrReplace(obj);
        } else {
            obj = new ModifyToken();
            obj.setUserId(userId);
            obj.setToken(token);
            DaoProvider.getCommonDaoSession().getModifyTokenDao().insertOrReplace(obj);
        }
    }

}
