/*
 * Builds one DAO per table for a single session. It copies each DAO's config from the map that
 * DaoMaster filled, gives each copy its own identity scope of the requested type, builds the DAOs
 * on those copies and registers each DAO under its entity class. These steps must run in that
 * order: a DAO takes its config and this session when it is built, and registration needs the
 * finished DAO. The final fields then hold the same seven DAO instances for the life of the
 * session.
 */
package obmevio.author_jsc.com.database.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import obmevio.author_jsc.com.database.model.CommonParamInfo;
import obmevio.author_jsc.com.database.model.ContactUserInfo;
import obmevio.author_jsc.com.database.model.GiveInfo;
import obmevio.author_jsc.com.database.model.ModifyToken;
import obmevio.author_jsc.com.database.model.ReceiveInfo;
import obmevio.author_jsc.com.database.model.TimelineEvent;
import obmevio.author_jsc.com.database.model.UserCard;

/**
 * Holds one DAO per table, all on the database of the DaoMaster that made it.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig commonParamInfoDaoConfig;
    private final DaoConfig contactUserInfoDaoConfig;
    private final DaoConfig giveInfoDaoConfig;
    private final DaoConfig modifyTokenDaoConfig;
    private final DaoConfig receiveInfoDaoConfig;
    private final DaoConfig timelineEventDaoConfig;
    private final DaoConfig userCardDaoConfig;

    private final CommonParamInfoDao commonParamInfoDao;
    private final ContactUserInfoDao contactUserInfoDao;
    private final GiveInfoDao giveInfoDao;
    private final ModifyTokenDao modifyTokenDao;
    private final ReceiveInfoDao receiveInfoDao;
    private final TimelineEventDao timelineEventDao;
    private final UserCardDao userCardDao;

    /**
     * daoConfigMap must hold an entry for each of the seven DAO classes, and DaoMaster's
     * constructor registers all of them. If an entry is missing, get returns null and the clone
     * call throws NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned instead of used directly, so the identity scope set up next belongs to this
        // session only. The master's config stays unchanged for later sessions.
        commonParamInfoDaoConfig = daoConfigMap.get(CommonParamInfoDao.class).clone();
        commonParamInfoDaoConfig.initIdentityScope(type);

        contactUserInfoDaoConfig = daoConfigMap.get(ContactUserInfoDao.class).clone();
        contactUserInfoDaoConfig.initIdentityScope(type);

        giveInfoDaoConfig = daoConfigMap.get(GiveInfoDao.class).clone();
        giveInfoDaoConfig.initIdentityScope(type);

        modifyTokenDaoConfig = daoConfigMap.get(ModifyTokenDao.class).clone();
        modifyTokenDaoConfig.initIdentityScope(type);

        receiveInfoDaoConfig = daoConfigMap.get(ReceiveInfoDao.class).clone();
        receiveInfoDaoConfig.initIdentityScope(type);

        timelineEventDaoConfig = daoConfigMap.get(TimelineEventDao.class).clone();
        timelineEventDaoConfig.initIdentityScope(type);

        userCardDaoConfig = daoConfigMap.get(UserCardDao.class).clone();
        userCardDaoConfig.initIdentityScope(type);

        // Each DAO gets its session-local config and this session, so it works with this session's
        // identity scope.
        commonParamInfoDao = new CommonParamInfoDao(commonParamInfoDaoConfig, this);
        contactUserInfoDao = new ContactUserInfoDao(contactUserInfoDaoConfig, this);
        giveInfoDao = new GiveInfoDao(giveInfoDaoConfig, this);
        modifyTokenDao = new ModifyTokenDao(modifyTokenDaoConfig, this);
        receiveInfoDao = new ReceiveInfoDao(receiveInfoDaoConfig, this);
        timelineEventDao = new TimelineEventDao(timelineEventDaoConfig, this);
        userCardDao = new UserCardDao(userCardDaoConfig, this);

        // Maps each entity class to its DAO. The session's generic calls that take an entity or a
        // class, such as insert(entity), use this mapping to find the right DAO.
        registerDao(CommonParamInfo.class, commonParamInfoDao);
        registerDao(ContactUserInfo.class, contactUserInfoDao);
        registerDao(GiveInfo.class, giveInfoDao);
        registerDao(ModifyToken.class, modifyTokenDao);
        registerDao(ReceiveInfo.class, receiveInfoDao);
        registerDao(TimelineEvent.class, timelineEventDao);
        registerDao(UserCard.class, userCardDao);
    }

    public CommonParamInfoDao getCommonParamInfoDao() {
        return commonParamInfoDao;
    }

    public ContactUserInfoDao getContactUserInfoDao() {
        return contactUserInfoDao;
    }

    public GiveInfoDao getGiveInfoDao() {
        return giveInfoDao;
    }

    public ModifyTokenDao getModifyTokenDao() {
        return modifyTokenDao;
    }

    public ReceiveInfoDao getReceiveInfoDao() {
        return receiveInfoDao;
    }

    public TimelineEventDao getTimelineEventDao() {
        return timelineEventDao;
    }

    public UserCardDao getUserCardDao() {
        return userCardDao;
    }
}
