/*
 * Callback that receives a location fix already converted into a FyLocationBean.
 */
package com.dramevik.hylocaiiton.listener;

import com.dramevik.hylocaiiton.bean.FyLocationBean;

public interface FyLocationListener {
    void onLocationChanged(FyLocationBean bean);
}
