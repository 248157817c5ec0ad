/*
 * Keeps the logged-in user in a lazily created singleton and also in key-value storage under one
 * shared key. Saving writes to storage first and then to the cached field. Clearing removes both.
 * Every read goes through getRefreshUser, which decodes storage again whenever the cache is null,
 * so a cleared cache is refilled only if storage holds a user once more.
 */
package com.lanrolio.gddriver.utils

import android.util.Log
import com.dramevik.example.util.SpConstants
import com.dramevik.example.util.SpUtils
import com.lanrolio.gddriver.entity.UserInfoEntity

class UserManager private constructor() {

    private val KEY_USER_INFO = "user_info"


    private object Holder {
        val instance = UserManager()
    }



    companion object {

        // 获取单例的方法
        fun get(): UserManager {
            return Holder.instance
        }
    }

    fun saveUserInfo(userInfoEntity: UserInfoEntity) {
        Log.e("@@@saveUserInfo",userInfoEntity.guid.toString())
        SpUtils.put(SpConstants.SP_KEY_USER_INFO,userInfoEntity)
        userEntity = userInfoEntity
    }

    /**
     * Removes the stored copy and the cached user.
     */
    fun clearUserInfo() {
        SpUtils.removeKey(SpConstants.SP_KEY_USER_INFO)
        userEntity = null
    }

    private fun getUserInfo(): UserInfoEntity?{
        // 获取序列化对象
        return  SpUtils.mmkv?.decodeParcelable(SpConstants.SP_KEY_USER_INFO, UserInfoEntity::class.java)
    }

    /**
     * Filled when the singleton is first built, because property initializers run during
     * construction. It stays null if the storage handle is null or nothing was saved, and
     * getRefreshUser retries the load later.
     */
    var userEntity  :  UserInfoEntity? = getUserInfo()

    private fun getRefreshUser(): UserInfoEntity? {
        if(userEntity == null ) {
            userEntity = getUserInfo()
        }
        return userEntity

    }

    fun getToken():String? {
        return getRefreshUser()?.token
    }

    fun isLogin(): Boolean {
        // A user with a null or empty token counts as logged out.
        return getRefreshUser()?.token?.isNotEmpty() ?: false
    }

    fun getGuid(): Int? {
        return getRefreshUser()?.guid
    }


}
