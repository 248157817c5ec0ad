/*
 * Stores, deletes, updates and reads LocationData rows through the greenDAO LocationDataDao that
 * initDao takes from the manager's session, and the inherited dao field is what every method
 * except queryLocInfoLazyList calls. Reads come back ordered by ascending id, so the oldest
 * inserted rows come first. queryLocInfoLazyList instead runs raw SQL on the session's database
 * and maps each column by its position in the table layout that LocationDataDao creates.
 */
package com.dramevik.c_location_service.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.dramevik.c_location_service.db.DaoBase;
import com.dramevik.c_location_service.db.entitys.LocationData;
import com.dramevik.c_location_service.db.greendao.LocationDataDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

public class DaoLocationData extends DaoBase<LocationDataDao> {

    public static final String TAG = "DaoLocationData";

    @Override
    protected LocationDataDao initDao() {
        // Returns the single LocationDataDao that DaoSession builds and registers for
        // LocationData.
        return dbManager.getSession().getLocationDataDao();
    }


    /**
     * 插入一条数据
     */
    public void insertlocInfo(LocationData locInfo) {
        dao.insert(locInfo);
    }

    public void insertlocInfoList(Context context, List<LocationData> locInfoList) {
        // A null or empty list returns before any transaction is opened; otherwise insertInTx
        // writes all rows in one transaction, so if one insert fails none of the rows are kept.
        if (locInfoList == null || locInfoList.isEmpty()) {
            return;
        }
        dao.insertInTx(locInfoList);
    }

    /**
     * 删除一条数据
     */
    public void deletelocInfo(LocationData locInfo) {
        dao.delete(locInfo);
    }

    public void deletelocInfo(List<LocationData> locInfoList) {
        // deleteInTx removes every listed row in one transaction, matching each entity by its id.
        dao.deleteInTx(locInfoList);
    }
    /**
     * 删除表中的所有数据
     */
    public void deleteAllLocInfo() {
        dao.deleteAll();
    }

    /**
     * 根据id删除数据
     */
    public void deletelocInfoByKey(Long key){
        dao.deleteByKey(key);
    }

    /**
     * 根据主键删除
     */
    public void deletelocInfoByKeys(List<Long> keys){
        // Each key is deleted by its own call outside any transaction, so if one call throws, the
        // keys before it stay deleted.
        for (Long id : keys) {
            dao.deleteByKey(id);
        }
    }


    /**
     * 更新数据
     */
    public void updatelocInfo(LocationData locInfo) {
        dao.update(locInfo);
    }

    /**
     * 获取所有的数据
     */
    public List<LocationData> queryLocInfoList() {
        // Ordering by the autoincrement id returns the rows oldest first.
        return dao.queryBuilder().orderAsc(LocationDataDao.Properties.Id).list();
    }

    /**
     * 获取一定数量的数据
     */
    public List<LocationData> queryLocInfoList(int num){
        // limit(num) keeps only the first num rows of that ordering, e.g. num 10 gives the ten
        // oldest records.
        return dao.queryBuilder().orderAsc(LocationDataDao.Properties.Id).limit(num).list();
    }

    /**
     * 分批次读取数据（每次最多读取前70条）
     */
    public List<LocationData> queryLocInfoLazyList(int pageSize){
        // The list is filled as rows are read, so an exception midway hands the caller the rows
        // mapped before the failure instead of an error.
        List<LocationData> retLocationDataList = new ArrayList<>();
        Cursor cursor = null;
        try {
            Database database = dbManager.getSession().getDatabase();
            // The 70-row cap is written into the SQL text, and SELECT * returns columns in CREATE
            // TABLE order, which the indexes 0 to 17 below rely on; adding or reordering a column
            // in LocationDataDao shifts them.
            cursor = database.rawQuery("SELECT * FROM LOCATION_DATA ORDER BY _id limit 70", null);
            while (cursor.moveToNext()){
                LocationData tmpLocationData = new LocationData();
                Long id = (long) cursor.getInt(0);
                int srcType = cursor.getInt(1);
                String orderSn = cursor.getString(2);
                long orderTime = cursor.getLong(3);
                long positionTime = cursor.getLong(4);
                String lat = cursor.getString(5);
                String lng = cursor.getString(6);
                String provinceName = cursor.getString(7);
                String cityName = cursor.getString(8);
                String districtName = cursor.getString(9);
                String address = cursor.getString(10);
                String driverId = cursor.getString(11);
                float speed = cursor.getFloat(12);
                int actionType = cursor.getInt(13);
                int normalType = cursor.getInt(14);
                String errorMsg = cursor.getString(15);
                String mobile = cursor.getString(16);
                String action = cursor.getString(17);

                tmpLocationData.setId(id);
                tmpLocationData.setSrcType(srcType);
                tmpLocationData.setOrderSn(orderSn);
                tmpLocationData.setOrderTime(orderTime);
                tmpLocationData.setPositionTime(positionTime);
                tmpLocationData.setLat(lat);
                tmpLocationData.setLng(lng);
                tmpLocationData.setProvinceName(provinceName);
                tmpLocationData.setCityName(cityName);
                tmpLocationData.setDistrictName(districtName);
                tmpLocationData.setAddress(address);
                tmpLocationData.setDriverId(driverId);
                tmpLocationData.setSpeed(speed);
                tmpLocationData.setActionType(actionType);
                tmpLocationData.setNormalType(normalType);
                tmpLocationData.setErrorMsg(errorMsg);
                tmpLocationData.setMobile(mobile);
                tmpLocationData.setAction(action);

                retLocationDataList.add(tmpLocationData);
            }
        } catch (Exception e) {
            // Besides printing, the frames are joined as file->class->method->line with nothing
            // between frames and logged under the tag QueryDataTaskException; the inner catch
            // keeps a failure while building that text from escaping.
            e.printStackTrace();
            try {
                StringBuilder errorMsg = new StringBuilder();
                for (int i = 0; i < e.getStackTrace().length; i++) {
                    StackTraceElement stackTraceElement = e.getStackTrace()[i];
                    String fileName = stackTraceElement.getFileName();
                    String className = stackTraceElement.getClassName();
                    String methodName = stackTraceElement.getMethodName();
                    int lineNum = stackTraceElement.getLineNumber();
                    errorMsg.append(fileName).append("->").append(className).append("->").append(methodName).append("->").append(lineNum);
                }
                Log.e("QueryDataTaskException", errorMsg.toString());
            } catch (Exception e1){
                e1.printStackTrace();
            }
        } finally {
            // The cursor is closed on both the normal and the exception path.
            if(cursor != null){
                cursor.close();
            }
        }
        return retLocationDataList;
    }

    /**
     * Matches on the primary key, so at most one row exists; an id with no row yields null rather
     * than an empty list.
     */
    public LocationData queryOneLocInfoById(Long locationInfoId) {
        QueryBuilder<LocationData> userBuilder = dao.queryBuilder();
        userBuilder.where(LocationDataDao.Properties.Id.eq(locationInfoId));
        List<LocationData> users = userBuilder.list();
        if (users == null || users.size() == 0) {
            return null;
        } else {
            return users.get(0);
        }
    }


}
