/*
 * Maps AudioItem objects to rows of the AUDIO_V2_BEAN SQLite table for greenDAO. createTable and
 * dropTable manage the table itself. The two bindValues methods write an entity's fields into a
 * statement for insert or update, and the readEntity and readKey methods turn a cursor row back
 * into an entity or key. Column order is fixed across the Properties ordinals, the CREATE
 * statement, the bind indexes (ordinal plus one) and the cursor offsets. A new field must
 * therefore be added to each of them at the same position.
 */
package cn.misatix.data.chatrecoverlib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import bean.AudioItem;

/**
 * DAO for table "AUDIO_V2_BEAN", in the form greenDAO's generator gives it.
 */
public class AudioV2BeanDao extends AbstractDao<AudioItem, Long> {

    public static final String TABLENAME = "AUDIO_V2_BEAN";

    /**
     * Properties of entity AudioItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only primary-key property and maps to the _id column. It is a boxed Long, so
         * an entity that has not been saved yet can have no key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FilePath = new Property(1, String.class, "filePath", false, "FILE_PATH");
        public final static Property VoiceId = new Property(2, String.class, "voiceId", false, "VOICE_ID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property ConvertedPath = new Property(4, String.class, "convertedPath", false, "CONVERTED_PATH");
        /**
         * Duration, LastModified and Selected are primitives, so their columns are NOT NULL and
         * are always bound. The four nullable id and text columns may be left unbound.
         */
        public final static Property Duration = new Property(5, long.class, "duration", false, "DURATION");
        public final static Property LastModified = new Property(6, long.class, "lastModified", false, "LAST_MODIFIED");
        public final static Property Selected = new Property(7, boolean.class, "selected", false, "SELECTED");
    }


    public AudioV2BeanDao(DaoConfig config) {
        super(config);
    }

    public AudioV2BeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, the CREATE fails if the table already exists. DaoMaster's
        // OpenHelper passes false only when the database file is new.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"AUDIO_V2_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FILE_PATH\" TEXT," + // 1: filePath
                "\"VOICE_ID\" TEXT," + // 2: voiceId
                "\"TITLE\" TEXT," + // 3: title
                "\"CONVERTED_PATH\" TEXT," + // 4: convertedPath
                "\"DURATION\" INTEGER NOT NULL ," + // 5: duration
                "\"LAST_MODIFIED\" INTEGER NOT NULL ," + // 6: lastModified
                "\"SELECTED\" INTEGER NOT NULL );"); // 7: selected
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUDIO_V2_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AudioItem entity) {
        // Statements are reused, so they must be cleared first. A null field skips its bind, and
        // without the clear the previous entity's value at that index would be written again. An
        // unbound parameter is written as NULL, so a null id lets AUTOINCREMENT assign one.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(2, filePath);
        }

        String voiceId = entity.getVoiceId();
        if (voiceId != null) {
            stmt.bindString(3, voiceId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String convertedPath = entity.getConvertedPath();
        if (convertedPath != null) {
            stmt.bindString(5, convertedPath);
        }
        stmt.bindLong(6, entity.getDuration());
        stmt.bindLong(7, entity.getLastModified());
        // The boolean is stored as 1 or 0, and readEntity turns any nonzero value back into true.
        stmt.bindLong(8, entity.isSelected() ? 1L : 0L);
    }

    /**
     * Binds the same values as the DatabaseStatement version, for greenDAO's direct
     * SQLiteStatement path. Both methods must change together, or inserts will differ depending on
     * which path runs.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AudioItem entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(2, filePath);
        }

        String voiceId = entity.getVoiceId();
        if (voiceId != null) {
            stmt.bindString(3, voiceId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String convertedPath = entity.getConvertedPath();
        if (convertedPath != null) {
            stmt.bindString(5, convertedPath);
        }
        stmt.bindLong(6, entity.getDuration());
        stmt.bindLong(7, entity.getLastModified());
        stmt.bindLong(8, entity.isSelected() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so offset + 0 is _id. A NULL
        // id gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AudioItem readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow column order. The three NOT NULL columns are read
        // without isNull checks.
        AudioItem entity = new AudioItem( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // filePath
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // voiceId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // convertedPath
                cursor.getLong(offset + 5), // duration
                cursor.getLong(offset + 6), // lastModified
                cursor.getShort(offset + 7) != 0 // selected
        );
        return entity;
    }

    /**
     * Refills an existing instance in place. Every field is set, so nothing from the object's
     * earlier state survives.
     */
    @Override
    public void readEntity(Cursor cursor, AudioItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFilePath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVoiceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setConvertedPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDuration(cursor.getLong(offset + 5));
        entity.setLastModified(cursor.getLong(offset + 6));
        entity.setSelected(cursor.getShort(offset + 7) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(AudioItem entity, long rowId) {
        // After an insert the new rowid becomes the entity's id, so a later update or delete of
        // the same object finds its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AudioItem entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AudioItem entity) {
        // Unlike getKey, this has no null guard, so a null entity throws a NullPointerException
        // here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO refill and update existing AudioItem instances, rather than
        // treating them as read-only.
        return true;
    }

}
