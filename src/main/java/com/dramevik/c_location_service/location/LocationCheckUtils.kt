/*
 * Checks whether device location is switched on and whether location permissions are held. It also
 * requests those permissions through PermissionUtils without a screen of its own. The permission
 * set depends on API level: below M everything counts as granted, from Q background location is
 * included, and from R background location is requested on its own once the foreground permissions
 * are held. requestPermissions and requestPermissionsNoBack each choose an array and pass it to
 * requestPermissionsUniversal, which routes PermissionUtils' FullCallback to the two lambdas.
 */
package com.dramevik.c_location_service.location

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils

import com.blankj.utilcode.util.PermissionUtils

import kotlin.jvm.JvmStatic

/** 检查定位是否开启*/
object LocationCheckUtils {
    /**
     * Returns false for a null context and when the LOCATION_MODE setting cannot be found.
     */
    fun checkLocationService(activity: Context?): Boolean {
        if (activity == null) {
            return false
        }
        val locationMode: Int
        val locationProviders: String
        // From KITKAT on, the location mode is read. Older versions read the list of allowed
        // providers, where any non-empty string counts as location on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(activity.contentResolver,
                    Settings.Secure.LOCATION_MODE)
            } catch (e: Settings.SettingNotFoundException) {
                e.printStackTrace()
                return false
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF
        } else {
            locationProviders = Settings.Secure
                .getString(activity.contentResolver,
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED)
            return !TextUtils.isEmpty(locationProviders)
        }
    }

    /**校验定位权限*/
    @JvmStatic
    fun checkLocationPermission(isNeedBackgroundLocation: Boolean): Boolean {
        // Runtime permissions do not exist below M, so the result is true. With background
        // requested, Q and later also need ACCESS_BACKGROUND_LOCATION, while below Q the check
        // equals the foreground one.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) true else {
            if (!isNeedBackgroundLocation) {
                PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
            } else {
                PermissionUtils.isGranted(*LocationCheckUtils.getLocationPermission())
            }
        }
    }


    /** Android Q 及以上包含后台定位权限*/
    fun getLocationPermission(): Array<String> {
        // ACCESS_BACKGROUND_LOCATION is only added from Q on.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        } else {
            arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    /**分两次申请定位权限，这是第一次申请*/
    fun getLocationPermissionNoBack(): Array<String> {
        return  arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
    }

    /**分两次申请定位权限，这是第二次申请*/
    fun getLocationPermissionBack(): Array<String> {
        return arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    }

    /**跳转应用设置页面*/
    @JvmStatic
    fun startSettingActivity(context: Context?) {
        // With a null context nothing happens. Otherwise it opens the system details page for this
        // app's own package.
        if (context != null) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.fromParts("package", context.packageName, null)
            context.startActivity(intent)
        }
    }

    /**免界面申请定位权限*/
    @JvmStatic
    fun requestPermissions(grantedCallBack: (List<String>) -> Unit = {
    }, deniedCallBack: (List<String>, List<String>) -> Unit = { deniedForever: List<String>, denied: List<String> -> }
    ) {
        // On R and later, if coarse and fine are already granted, only background is requested;
        // otherwise only the foreground pair is, so a second call is needed to ask for background.
        // Below R, all the permissions for that level are requested together.
        val dangerPermissons: Array<String> =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // 已有前台定位权限时只申请后台权限
                if (checkLocationPermission(false)) getLocationPermissionBack() else getLocationPermissionNoBack()
            } else {
                getLocationPermission()
            }
        requestPermissionsUniversal(dangerPermissons, grantedCallBack, deniedCallBack)
    }

    /**免界面申请前台定位权限*/
    @JvmStatic
    fun requestPermissionsNoBack(grantedCallBack: (List<String>) -> Unit = {
    }, deniedCallBack: (List<String>, List<String>) -> Unit = { deniedForever: List<String>, denied: List<String> -> }
    ) {
        requestPermissionsUniversal(getLocationPermissionNoBack(), grantedCallBack, deniedCallBack)
    }

    /**免界面申请权限，自己传权限进来*/
    @JvmStatic
    fun requestPermissionsUniversal(permissions:Array<String>, grantedCallBack: (List<String>) -> Unit = {
    }, deniedCallBack: (List<String>, List<String>) -> Unit = { deniedForever: List<String>, denied: List<String> -> }
    ) {
        // grantedCallBack receives the granted list, and deniedCallBack receives deniedForever
        // first and denied second. The default lambdas ignore both results.
        PermissionUtils.permission(*permissions)
            .callback(object : PermissionUtils.FullCallback {
                override fun onGranted(granted: List<String>) {
                    grantedCallBack(granted)
                }
                override fun onDenied(deniedForever: List<String>, denied: List<String>) {
                    deniedCallBack(deniedForever, denied)
                }
            }).request()
    }
}
