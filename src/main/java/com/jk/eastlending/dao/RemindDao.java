/*
 * Maps Remind objects to rows of the REMIND table: id goes in _id, loanId in LOAN_ID and the
 * entity's type value in REMIND_STATE. greenDAO calls bindValues when writing, readKey and
 * readEntity when reading a cursor, and updateKeyAfterInsert to copy a new row id back. The column
 * order in CREATE, the Property ordinals, the one-based bind indexes and the cursor offsets all
 * follow the same 0-1-2 order, so changing one means changing all of them.
 */
package com.jk.eastlending.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jk.eastlending.db.Remind;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "REMIND".
*/
public class RemindDao extends AbstractDao<Remind, Long> {

    public static final String TABLENAME = "REMIND";

    /**
     * Properties of entity Remind.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property loanId = new Property(1, String.class, "loanId", false, "LOAN_ID");
        public final static Property remindState = new Property(2, int.class, "remindState", false, "REMIND_STATE");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null,
     * and attachEntity passes that null to the entity.
     */
    private DaoSession daoSession;


    public RemindDao(DaoConfig config) {
        super(config);
    }
    
    public RemindDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"REMIND\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LOAN_ID\" TEXT NOT NULL ," + // 1: loanId
                "\"REMIND_STATE\" INTEGER NOT NULL );"); // 2: remindState
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REMIND\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Remind entity) {
        // Statements are reused, so without clearing, an id left over from the previous entity
        // would be written when the current id is null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id unbound, and because _id is INTEGER PRIMARY KEY, SQLite assigns the
        // next row id; updateKeyAfterInsert then stores it on the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // LOAN_ID is NOT NULL, and Android's bindString also rejects null, so loanId must be set
        // before an insert.
        stmt.bindString(2, entity.getLoanId());
        stmt.bindLong(3, entity.getType());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Remind entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getLoanId());
        stmt.bindLong(3, entity.getType());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    public Remind readEntity(Cursor cursor, int offset) {
        // Offsets are relative to where this entity's columns start in the cursor; for example,
        // offset 3 reads _id from column 3 and REMIND_STATE from column 5.
        Remind entity = new Remind( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // loanId
            cursor.getInt(offset + 2) // remindState
        );
        return entity;
    }
     
    /** @inheritdoc */
    public void readEntity(Cursor cursor, Remind entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLoanId(cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Remind entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Remind entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Remind entity) {
        // Unlike getKey, this dereferences entity, so it needs a non-null argument.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    protected final void attachEntity(Remind entity) {
        super.attachEntity(entity);
        entity.attach(daoSession);
    }
    
}
