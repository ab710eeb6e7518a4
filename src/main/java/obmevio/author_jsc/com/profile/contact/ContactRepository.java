/*
 * Reads and writes the local contact table through the DAO session and keeps it in step with the
 * server. Reads (loadContacts, searchContacts) fill each row's sort key from the pinyin of its
 * name and sort with ContactSortComparator. Writes mark a contact as offline data; when logged in
 * and online they send it to the server and store it only on success, with the flag cleared;
 * otherwise they store it at once, still flagged. Each stored write then schedules event 102003
 * with a delay of 500. syncContactsFromNet pulls the server list into the same table.
 */
package obmevio.author_jsc.com.profile.contact;

import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import obmevio.author_jsc.com.api.ContactApi;
import obmevio.author_jsc.com.log.Logger;
import obmevio.author_jsc.com.util.pinyin.PinyinConverter;
import obmevio.author_jsc.com.core.ui.ErrorReporter;
import obmevio.author_jsc.com.core.util.NetworkUtils;
import obmevio.author_jsc.com.common.net.http.ApiResult;
import obmevio.author_jsc.com.common.net.http.ResultCallback;
import obmevio.author_jsc.com.data.prefs.SystemSettings;
import obmevio.author_jsc.com.database.dao.ContactUserInfoDao;
import obmevio.author_jsc.com.database.model.ContactUserInfo;
import obmevio.author_jsc.com.db.DaoRouter;
import obmevio.author_jsc.com.util.runtime.BaseApplication;

public class ContactRepository {

    /**
     * 从服务器拉取最新的联系人列表
     *
     * @param updateTime 上次更新时间点
     */
    public static void syncContactsFromNet(long updateTime, final ResultCallback<List<ContactUserInfo>> callback) {
        // When no user is logged in nothing is sent and the callback is never called.
        if (UserSession.isLoggedIn()) {
            Logger.logDebug("-----------------getContactUserListFromNet start-----------------");
            ContactApi.getContactList(UserSession.getCurrentUserId(), updateTime,
                    new ResultCallback<List<ContactUserInfo>>() {
                @Override
                public void onResult(ApiResult<List<ContactUserInfo>> result) {
                    // Rows are written only on success, but the callback gets the result either
                    // way, so callers must check isSuccess themselves.
                    if (result.isSuccess()) {
                        //保存至数据库
                        DaoRouter.getDaoSession().getContactUserInfoDao().insertOrReplaceInTx(result.getData());
                    }
                    if (callback != null) {
                        callback.onResult(result);
                    }
                }
            });
        }
    }

    /**
     * 通讯录搜索联系人列表
     */
    public static List<ContactUserInfo> searchContacts(final String key) {
        org.greenrobot.greendao.AbstractDao dao = DaoRouter.getDaoSession().getContactUserInfoDao();
        //查询数据库数据
        org.greenrobot.greendao.query.QueryBuilder queryBuilder = dao.queryBuilder();
        // A SQL LIKE with the key wrapped in %, so any substring of the name matches; % or _ in
        // the key act as wildcards, and a null key is concatenated as the text null.
        queryBuilder.where(ContactUserInfoDao.Properties.ContactName.like("%" + key + "%"));
        List<ContactUserInfo> contactUserInfos = queryBuilder.list();

        PinyinConverter pinyinConverter = PinyinConverter.getInstance();
        for (ContactUserInfo user : contactUserInfos) {
            //生成排序短名
            user.setSortKey(pinyinConverter.getPinyin(user.getContactName()));
        }
        //排序
        try {
            // If the comparator throws, the trace is printed and the list is returned as it stands
            // rather than failing the search.
            Collections.sort(contactUserInfos, ContactSortComparator.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contactUserInfos;
    }

    /**
     * 加载联系人列表并设置最晚创建时间
     */
    public static List<ContactUserInfo> loadContacts() {
        org.greenrobot.greendao.AbstractDao dao = DaoRouter.getDaoSession().getContactUserInfoDao();
        //查询数据库数据
        List<ContactUserInfo> contactUserInfos = dao.loadAll();
        PinyinConverter pinyinConverter = PinyinConverter.getInstance();
        for (ContactUserInfo user : contactUserInfos) {
            //生成排序短名
            user.setSortKey(pinyinConverter.getPinyin(user.getContactName()));
            // Only raises the stored last create time, never lowers it; after the loop it holds
            // the newest createTime seen, and rows with a null time are skipped.
            if (user.getCreateTime() != null &&
                    user.getCreateTime() > SystemSettings.getContactLastCreateTime()) {
                SystemSettings.setContactLastCreateTime(user.getCreateTime());
            }
        }
        //排序
        try {
            Collections.sort(contactUserInfos, ContactSortComparator.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contactUserInfos;
    }

    //Add the other friends
    public static void addOfflineContact(String name, String phone, String address, String contactId) {
        org.greenrobot.greendao.AbstractDao dao = DaoRouter.getDaoSession().getContactUserInfoDao();
        // If a contact with this contactId already exists, nothing is done.
        ContactUserInfo existingInfo = (ContactUserInfo) dao.load(contactId);
        // The contactId is the DAO key, so an existing row with that id makes this call do
        // nothing.
        if (existingInfo == null) {
            org.greenrobot.greendao.query.QueryBuilder queryBuilder = dao.queryBuilder();
            queryBuilder.where(ContactUserInfoDao.Properties.ContactName.eq(name));
            List<ContactUserInfo> userInfos = queryBuilder.list();

            final ContactUserInfo contactUserInfo = new ContactUserInfo();
            contactUserInfo.setContactId(contactId);
            if (userInfos != null && userInfos.size() > 0) {
                // Suffix is the count of rows with exactly this name plus one: two existing "Li"
                // rows give "Li_3"; an existing "Li_2" is not counted since eq is an exact match.
                contactUserInfo.setContactName(name + "_" + (userInfos.size() + 1));
                ErrorReporter.report(102005, contactUserInfo.getContactName());
            } else {
                contactUserInfo.setContactName(name);
            }
            contactUserInfo.setPhone(phone);
            contactUserInfo.setAddress(address);
            contactUserInfo.setCreateTime(System.currentTimeMillis());
            // The flag stays true for a local-only save, so those rows can be told apart from ones
            // the server has accepted.
            contactUserInfo.setIsOffLineData(true);

            if (UserSession.isLoggedIn() && NetworkUtils.isNetworkAvailable(BaseApplication.getAppContext())) {
                ContactApi.addContactInfo(UserSession.getCurrentUserId(), contactUserInfo,
                        new ResultCallback<ContactUserInfo>() {
                    @Override
                    public void onResult(ApiResult<ContactUserInfo> result) {
                        // On a failed result nothing is stored and no refresh is scheduled, so the
                        // new contact exists only in memory.
                        if (result.isSuccess()) {
                            contactUserInfo.setIsOffLineData(false);
                            DaoRouter.getDaoSession().getContactUserInfoDao().insertOrReplace(contactUserInfo);
                            //刷新联系人列表
                            ErrorReporter.reportDelayed(102003, 500L);
                        }
                    }
                });
            } else {
                // Offline or logged out: stored right away with the offline flag still set.
                DaoRouter.getDaoSession().getContactUserInfoDao().insertOrReplace(contactUserInfo);
                //刷新联系人列表
                ErrorReporter.reportDelayed(102003, 500L);
            }
        }
    }

    /**
     * 添加/编辑联系人
     */
    public static void saveContact(final ContactUserInfo userInfo) {
        // A null argument is ignored; otherwise the caller's object is changed in place, and the
        // offline flag stays set on it if the server call fails.
        if (userInfo != null) {
            //需要同步通知服务器
            userInfo.setIsOffLineData(true);
            if (UserSession.isLoggedIn() && NetworkUtils.isNetworkAvailable(BaseApplication.getAppContext())) {
                ContactApi.modifyContactInfo(UserSession.getCurrentUserId(),
                        userInfo, new ResultCallback<ContactUserInfo>() {
                    @Override
                    public void onResult(ApiResult<ContactUserInfo> result) {
                        if (result.isSuccess()) {
                            userInfo.setIsOffLineData(false);
                            // The create time is taken from the server's copy, so the stored row
                            // uses the server's value, not the local one.
                            userInfo.setCreateTime(result.getData().getCreateTime());
                            DaoRouter.getDaoSession().getContactUserInfoDao().insertOrReplace(userInfo);
                            //刷新联系人列表
                            ErrorReporter.reportDelayed(102003, 500L);
                        }
                    }
                });
            } else {
                DaoRouter.getDaoSession().getContactUserInfoDao().insertOrReplace(userInfo);
                //刷新联系人列表
                ErrorReporter.reportDelayed(102003, 500L);
            }
        }
    }

    /**
     * 获取首字母
     * 不是英文字母的都是#
     */
    public static char getSortLetter(String pinyin) {
        // Null, empty or blank-only input gives '#'.
        if (pinyin == null
                || pinyin.trim().length() == 0) {
            return '#';
        }

        // Only the first char after trimming decides the letter: "zhang" gives 'Z', while "123" or
        // a non-ASCII char gives '#'.
        char c = pinyin.trim().substring(0, 1).charAt(0);
        Matcher matcher = Pattern.compile("^[A-Za-z]+$").matcher(c + "");
        if (matcher.matches()) {
            matcher.reset();
            return Character.toUpperCase(c);
        } else {
            matcher.reset();
            return '#';
        }
    }
}
