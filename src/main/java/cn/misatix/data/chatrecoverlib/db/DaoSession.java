/*
 * Gives access to AudioV2BeanDao for one DaoMaster session. The constructor clones the DAO's
 * config from the master's map and sets up an identity scope of the requested type. It then
 * registers the DAO for AudioItem, so the session's generic insert, load and delete calls can find
 * it.
 */
package cn.misatix.data.chatrecoverlib.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import bean.AudioItem;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig audioV2BeanDaoConfig;

    private final AudioV2BeanDao audioV2BeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope separate from other sessions built from the
        // same master.
        audioV2BeanDaoConfig = daoConfigMap.get(AudioV2BeanDao.class).clone();
        audioV2BeanDaoConfig.initIdentityScope(type);

        audioV2BeanDao = new AudioV2BeanDao(audioV2BeanDaoConfig, this);

        registerDao(AudioItem.class, audioV2BeanDao);
    }

    public void clear() {
        // Empties this session's cache of AudioItem objects, so later loads build new instances
        // from the rows rather than returning cached ones.
        audioV2BeanDaoConfig.clearIdentityScope();
    }

    public AudioV2BeanDao getAudioV2BeanDao() {
        return audioV2BeanDao;
    }

}
