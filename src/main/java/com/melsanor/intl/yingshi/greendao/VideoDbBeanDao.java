/*
 * Maps VideoDbBean to the VIDEO_DB_BEAN table for greenDAO. createTable defines thirteen columns,
 * bindValues writes an entity's fields into a statement, and readEntity fills a bean from a cursor
 * row. Both directions use the same column order: the key first, nine text columns, the two int
 * columns, and the converted platform parameter last. A column added in one place must therefore
 * take the same position in every other.
 */
package com.melsanor.intl.yingshi.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melsanor.intl.yingshi.greendao.db.Temp_PlatformInitParam;
import com.melsanor.intl.yingshi.greendao.db.VideoDbBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VIDEO_DB_BEAN", as greenDAO's generator writes it for VideoDbBean.
 */
public class VideoDbBeanDao extends AbstractDao<VideoDbBean, Long> {

    public static final String TABLENAME = "VIDEO_DB_BEAN";

    /**
     * Property ordinals match cursor positions: readEntity reads each at offset plus its first
     * argument. The last argument is the column name createTable declares, and only Id is marked
     * as primary key.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property StuId = new Property(2, String.class, "stuId", false, "STU_ID");
        public final static Property LiveId = new Property(3, String.class, "liveId", false, "LIVE_ID");
        public final static Property SubjectId = new Property(4, String.class, "subjectId", false, "SUBJECT_ID");
        public final static Property SubjectName = new Property(5, String.class, "subjectName", false, "SUBJECT_NAME");
        public final static Property CourseId = new Property(6, String.class, "courseId", false, "COURSE_ID");
        public final static Property CourseName = new Property(7, String.class, "courseName", false, "COURSE_NAME");
        public final static Property Date = new Property(8, String.class, "date", false, "DATE");
        public final static Property IsCheck = new Property(9, String.class, "isCheck", false, "IS_CHECK");
        public final static Property LastProgress = new Property(10, int.class, "lastProgress", false, "LAST_PROGRESS");
        public final static Property State = new Property(11, int.class, "state", false, "STATE");
        public final static Property PlatformInitParam = new Property(12, String.class, "platformInitParam", false, "PLATFORM_INIT_PARAM");
    }

    /**
     * Turns PlatformInitParam into the text of PLATFORM_INIT_PARAM and back. It is called only for
     * non-null values, in both directions.
     */
    private final Temp_PlatformInitParam platformInitParamConverter = new Temp_PlatformInitParam();

    public VideoDbBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS. Running it on a database
     * that already has the table, as DbHelper does whenever it opens the file, then leaves the
     * table alone instead of failing.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_DB_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"USER_ID\" TEXT," +
                "\"STU_ID\" TEXT," +
                "\"LIVE_ID\" TEXT," +
                "\"SUBJECT_ID\" TEXT," +
                "\"SUBJECT_NAME\" TEXT," +
                "\"COURSE_ID\" TEXT," +
                "\"COURSE_NAME\" TEXT," +
                "\"DATE\" TEXT," +
                "\"IS_CHECK\" TEXT," +
                "\"LAST_PROGRESS\" INTEGER NOT NULL ," +
                "\"STATE\" INTEGER NOT NULL ," +
                "\"PLATFORM_INIT_PARAM\" TEXT);");
    }

    /** The text columns 1 to 9, at their column index. */
    private static String[] texts(VideoDbBean entity) {
        // Index 0 stays null for the key, so each text's index equals its column position, the
        // same numbering readEntity uses.
        return new String[]{null, entity.getUserId(), entity.getStuId(), entity.getLiveId(), entity.getSubjectId(),
                entity.getSubjectName(), entity.getCourseId(), entity.getCourseName(), entity.getDate(), entity.getIsCheck()};
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoDbBean entity) {
        // Resets every parameter to NULL first. A null field skipped below is then written as
        // NULL, not as a value left from an earlier bind on this statement.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id stays unbound and so NULL, which makes SQLite assign the next AUTOINCREMENT
        // key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String[] texts = texts(entity);
        // Bind positions are 1-based, so text i goes to position i + 1. texts[1], the user id,
        // lands at 2 (USER_ID), and texts[9] at 10 (IS_CHECK).
        for (int i = 1; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(i + 1, texts[i]);
            }
        }
        // The two int fields always bind, matching their NOT NULL columns. The converted parameter
        // takes the last position, 13.
        stmt.bindLong(11, entity.getLastProgress());
        stmt.bindLong(12, entity.getState());
        if (entity.getPlatformInitParam() != null) {
            stmt.bindString(13, platformInitParamConverter.convertToDatabaseValue(entity.getPlatformInitParam()));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoDbBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives null, the state of an entity not yet inserted.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public VideoDbBean readEntity(Cursor cursor, int offset) {
        VideoDbBean entity = new VideoDbBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VideoDbBean entity, int offset) {
        entity.setId(readKey(cursor, offset));
        // Ten slots mirror texts(): slot 0 is unused, and slot i comes from cursor column offset +
        // i. With offset 0, the user id is read from column 1 and IS_CHECK from column 9.
        String[] texts = new String[10];
        for (int i = 1; i < texts.length; i++) {
            texts[i] = cursor.isNull(offset + i) ? null : cursor.getString(offset + i);
        }
        entity.setUserId(texts[1]);
        entity.setStuId(texts[2]);
        entity.setLiveId(texts[3]);
        entity.setSubjectId(texts[4]);
        entity.setSubjectName(texts[5]);
        entity.setCourseId(texts[6]);
        entity.setCourseName(texts[7]);
        entity.setDate(texts[8]);
        entity.setIsCheck(texts[9]);
        entity.setLastProgress(cursor.getInt(offset + 10));
        entity.setState(cursor.getInt(offset + 11));
        entity.setPlatformInitParam(cursor.isNull(offset + 12) ? null
                : platformInitParamConverter.convertToEntityProperty(cursor.getString(offset + 12)));
    }

    @Override
    protected final Long updateKeyAfterInsert(VideoDbBean entity, long rowId) {
        // Copies the new row id into the entity, so hasKey turns true and later updates find the
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VideoDbBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(VideoDbBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
