/*
 * Token response whose data list is read through getDataBean, which gives the first entry, or null
 * when the list is null or empty.
 */
package com.dramevik.corelib.qnloader;

import com.dramevik.corelib.entity.FoYoBaseEntity;

import java.util.ArrayList;

@Deprecated
public class QNTokenEntity extends FoYoBaseEntity {
    public ArrayList<QNTokenBean> data;

    public QNTokenBean getDataBean() {
        return (data == null || data.size() <= 0 ? null : data.get(0));
    }

    public static class QNTokenBean {
        public String token;
    }
}
