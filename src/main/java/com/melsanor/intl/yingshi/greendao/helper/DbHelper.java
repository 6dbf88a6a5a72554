/*
 * Process-wide access to the local database. The first getInstance opens the app-private file,
 * creates the video table if absent and builds its DAO. Every later call returns that same object.
 */
package com.melsanor.intl.yingshi.greendao.helper;

import android.content.Context;

import com.melsanor.intl.yingshi.greendao.VideoDbBeanDao;
import com.melsanor.intl.yingshi.util.Utils;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Opens the database once; the session identity scope hands out cached entities until detachAll.
 */
public class DbHelper {

    private static DbHelper instance;

    private final VideoDbBeanDao videoDao;

    private DbHelper() {
        // Needs Utils.init to have run, which App.onCreate does first.
        Database db = new StandardDatabase(Utils.getApp().openOrCreateDatabase("yingshi.db", Context.MODE_PRIVATE, null));
        VideoDbBeanDao.createTable(db, true);
        DaoConfig config = new DaoConfig(db, VideoDbBeanDao.class);
        // Set before the DAO is built, since the DAO takes its identity scope from this config.
        config.initIdentityScope(IdentityScopeType.Session);
        videoDao = new VideoDbBeanDao(config);
    }

    public static synchronized DbHelper getInstance() {
        if (instance == null) {
            instance = new DbHelper();
        }
        return instance;
    }

    public VideoDbBeanDao getVideoDao() {
        return videoDao;
    }
}
