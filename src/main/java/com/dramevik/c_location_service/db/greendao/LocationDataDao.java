/*
 * Maps LocationData objects to rows of the LOCATION_DATA SQLite table for greenDAO: Properties
 * fixes each field's column name and position, createTable and dropTable manage the schema,
 * bindValues writes an entity into an insert or update statement, readEntity turns a cursor row
 * back into an entity and readKey reads only its id. The positions must agree everywhere: property
 * ordinal n is column n of the table, cursor offset plus n when reading, and bind index n plus one
 * when writing. After an insert, updateKeyAfterInsert stores the database row id in the entity.
 */
package com.dramevik.c_location_service.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dramevik.c_location_service.db.entitys.LocationData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The key type is Long, matching the nullable _id column, so a new entity can carry a null id
 * until the database assigns one.
 */
public class LocationDataDao extends AbstractDao<LocationData, Long> {

    /**
     * The raw query in DaoLocationData spells this table name out itself, so renaming the table
     * here does not change that query.
     */
    public static final String TABLENAME = "LOCATION_DATA";

    /**
     * Properties of entity LocationData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument marks Id as the primary key, stored in column _id; ordinal 0 makes
         * it the first column and bind index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SrcType = new Property(1, int.class, "srcType", false, "SRC_TYPE");
        public final static Property OrderSn = new Property(2, String.class, "orderSn", false, "ORDER_SN");
        public final static Property OrderTime = new Property(3, long.class, "orderTime", false, "ORDER_TIME");
        public final static Property PositionTime = new Property(4, long.class, "positionTime", false, "POSITION_TIME");
        public final static Property Lat = new Property(5, String.class, "lat", false, "LAT");
        public final static Property Lng = new Property(6, String.class, "lng", false, "LNG");
        public final static Property ProvinceName = new Property(7, String.class, "provinceName", false, "PROVINCE_NAME");
        public final static Property CityName = new Property(8, String.class, "cityName", false, "CITY_NAME");
        public final static Property DistrictName = new Property(9, String.class, "districtName", false, "DISTRICT_NAME");
        public final static Property Address = new Property(10, String.class, "address", false, "ADDRESS");
        public final static Property DriverId = new Property(11, String.class, "driverId", false, "DRIVER_ID");
        /**
         * Speed is a float field kept in a REAL column; ordinal 12 means cursor offset plus 12
         * when reading and bind index 13 when writing, as used below.
         */
        public final static Property Speed = new Property(12, float.class, "speed", false, "SPEED");
        public final static Property ActionType = new Property(13, int.class, "actionType", false, "ACTION_TYPE");
        public final static Property NormalType = new Property(14, int.class, "normalType", false, "NORMAL_TYPE");
        public final static Property ErrorMsg = new Property(15, String.class, "errorMsg", false, "ERROR_MSG");
        public final static Property Mobile = new Property(16, String.class, "mobile", false, "MOBILE");
        public final static Property Action = new Property(17, String.class, "action", false, "ACTION");
    }


    public LocationDataDao(DaoConfig config) {
        super(config);
    }

    /**
     * DaoSession uses this constructor, tying the DAO to that session's cloned config and identity
     * scope.
     */
    public LocationDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table is already there; with false, SQLite fails on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL columns while String fields get nullable TEXT, matching
        // which values bindValues may leave unbound; AUTOINCREMENT makes SQLite pick a new, never
        // reused id when _id is NULL on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCATION_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SRC_TYPE\" INTEGER NOT NULL ," + // 1: srcType
                "\"ORDER_SN\" TEXT," + // 2: orderSn
                "\"ORDER_TIME\" INTEGER NOT NULL ," + // 3: orderTime
                "\"POSITION_TIME\" INTEGER NOT NULL ," + // 4: positionTime
                "\"LAT\" TEXT," + // 5: lat
                "\"LNG\" TEXT," + // 6: lng
                "\"PROVINCE_NAME\" TEXT," + // 7: provinceName
                "\"CITY_NAME\" TEXT," + // 8: cityName
                "\"DISTRICT_NAME\" TEXT," + // 9: districtName
                "\"ADDRESS\" TEXT," + // 10: address
                "\"DRIVER_ID\" TEXT," + // 11: driverId
                "\"SPEED\" REAL NOT NULL ," + // 12: speed
                "\"ACTION_TYPE\" INTEGER NOT NULL ," + // 13: actionType
                "\"NORMAL_TYPE\" INTEGER NOT NULL ," + // 14: normalType
                "\"ERROR_MSG\" TEXT," + // 15: errorMsg
                "\"MOBILE\" TEXT," + // 16: mobile
                "\"ACTION\" TEXT);"); // 17: action
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCATION_DATA\"";
        db.execSQL(sql);
    }

    /**
     * Writes every field into a compiled insert or update statement; the SQLiteStatement overload
     * below repeats the same steps for the platform statement type, so a change to one must be
     * made in both.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, LocationData entity) {
        // Clearing first matters because null fields are skipped below; without it a reused
        // statement would keep the previous entity's value in those slots instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 unbound, so an insert writes NULL to _id and SQLite assigns the
        // next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSrcType());
 
        String orderSn = entity.getOrderSn();
        if (orderSn != null) {
            stmt.bindString(3, orderSn);
        }
        stmt.bindLong(4, entity.getOrderTime());
        stmt.bindLong(5, entity.getPositionTime());
 
        String lat = entity.getLat();
        if (lat != null) {
            stmt.bindString(6, lat);
        }
 
        String lng = entity.getLng();
        if (lng != null) {
            stmt.bindString(7, lng);
        }
 
        String provinceName = entity.getProvinceName();
        if (provinceName != null) {
            stmt.bindString(8, provinceName);
        }
 
        String cityName = entity.getCityName();
        if (cityName != null) {
            stmt.bindString(9, cityName);
        }
 
        String districtName = entity.getDistrictName();
        if (districtName != null) {
            stmt.bindString(10, districtName);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(11, address);
        }
 
        String driverId = entity.getDriverId();
        if (driverId != null) {
            stmt.bindString(12, driverId);
        }
        // The float speed widens to double for the REAL column, and readEntity narrows it back
        // with getFloat.
        stmt.bindDouble(13, entity.getSpeed());
        stmt.bindLong(14, entity.getActionType());
        stmt.bindLong(15, entity.getNormalType());
 
        String errorMsg = entity.getErrorMsg();
        if (errorMsg != null) {
            stmt.bindString(16, errorMsg);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(17, mobile);
        }
 
        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(18, action);
        }
    }

    /**
     * Same bindings as the Database overload above, for the
     * android.database.sqlite.SQLiteStatement type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LocationData entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSrcType());
 
        String orderSn = entity.getOrderSn();
        if (orderSn != null) {
            stmt.bindString(3, orderSn);
        }
        stmt.bindLong(4, entity.getOrderTime());
        stmt.bindLong(5, entity.getPositionTime());
 
        String lat = entity.getLat();
        if (lat != null) {
            stmt.bindString(6, lat);
        }
 
        String lng = entity.getLng();
        if (lng != null) {
            stmt.bindString(7, lng);
        }
 
        String provinceName = entity.getProvinceName();
        if (provinceName != null) {
            stmt.bindString(8, provinceName);
        }
 
        String cityName = entity.getCityName();
        if (cityName != null) {
            stmt.bindString(9, cityName);
        }
 
        String districtName = entity.getDistrictName();
        if (districtName != null) {
            stmt.bindString(10, districtName);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(11, address);
        }
 
        String driverId = entity.getDriverId();
        if (driverId != null) {
            stmt.bindString(12, driverId);
        }
        stmt.bindDouble(13, entity.getSpeed());
        stmt.bindLong(14, entity.getActionType());
        stmt.bindLong(15, entity.getNormalType());
 
        String errorMsg = entity.getErrorMsg();
        if (errorMsg != null) {
            stmt.bindString(16, errorMsg);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(17, mobile);
        }
 
        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(18, action);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset plus 0; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LocationData readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so with offset 0 column
        // 12 is speed, and a larger offset lets the same entity be read from a row that begins
        // with other columns. Nullable columns are checked with isNull first, while NOT NULL
        // columns are read directly.
        LocationData entity = new LocationData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // srcType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // orderSn
            cursor.getLong(offset + 3), // orderTime
            cursor.getLong(offset + 4), // positionTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lat
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // lng
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // provinceName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // cityName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // districtName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // address
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // driverId
            cursor.getFloat(offset + 12), // speed
            cursor.getInt(offset + 13), // actionType
            cursor.getInt(offset + 14), // normalType
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // errorMsg
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // mobile
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // action
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LocationData entity, int offset) {
        // Refills an existing entity in place using the same column layout, setting nullable
        // fields to null when their column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSrcType(cursor.getInt(offset + 1));
        entity.setOrderSn(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOrderTime(cursor.getLong(offset + 3));
        entity.setPositionTime(cursor.getLong(offset + 4));
        entity.setLat(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLng(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setProvinceName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCityName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDistrictName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAddress(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDriverId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSpeed(cursor.getFloat(offset + 12));
        entity.setActionType(cursor.getInt(offset + 13));
        entity.setNormalType(cursor.getInt(offset + 14));
        entity.setErrorMsg(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setMobile(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setAction(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(LocationData entity, long rowId) {
        // rowId is the id SQLite assigned; storing it lets later update and delete calls find this
        // row, and the returned value becomes the entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LocationData entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(LocationData entity) {
        // An entity has a key only once its id is set, after an insert or a load.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true permits update calls on LocationData entities, which
        // DaoLocationData.updatelocInfo uses.
        return true;
    }
    
}
