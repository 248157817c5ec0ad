/*
 * Independent static Android helpers covering activity liveness, lenient number parsing with
 * sentinel returns, time formatting, connectivity and carrier codes, the soft keyboard, an Rx
 * countdown, resource lookup by name, a camera torch, query-string building, manifest meta-data,
 * GPS state and settings, appending to log files, and ping. Most methods catch their own
 * exceptions and return a fixed default instead of throwing. The only shared state is TAG.
 */
package com.dramevik.corelib.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MyUtil {


    /**
     * Tag used by the log calls in getNetwork and getNetworkType.
     */
    private static final String TAG = MyUtil.class.getSimpleName();

    /**
     * 是否应该destory
     *
     * @param activity
     * @return
     */
    public static boolean isDead(Activity activity) {
        // Checks null, finishing and destroyed in that order; any one makes the activity count as
        // dead.
        if (activity == null) {
            return true;
        }
        if (activity.isFinishing()) {
            return true;
        }
        if (activity.isDestroyed()) {
            return true;
        }
        return  false;
    }

    /**
     * 字符串当Int
     *
     * @param str
     * @return
     */
    public static int strToInt(String str) {
        // Returns -1 for null or empty input and -2 when parsing fails. Integer.parseInt rejects
        // decimals and spaces, so "12.5" gives -2.
        if (TextUtils.isEmpty(str)) {
            return -1;
        }
        int ret = -2;
        try {
            ret = Integer.parseInt(str);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 字符串当Double
     *
     * @param str
     * @return
     */
    public static double strToDouble(String str) {
        // Uses the same -1 and -2 markers. Double.valueOf accepts forms like "1e3", which gives
        // 1000.0, and ignores leading and trailing whitespace.
        if (TextUtils.isEmpty(str)) {
            return -1;
        }
        double ret = -2;
        try {
            ret = Double.valueOf(str);
        } catch (Exception e) {
        }
        return ret;
    }

    //@函数 入参秒数，格式化为天、小时、分钟
    public static String formatTime(String misSecond) {
        // Input is a count of seconds as a decimal string; non-numeric input throws
        // NumberFormatException.
        long ms = Long.parseLong(misSecond);
        String strMinute, strHour, strDay; //天、时、分钟
        // Example with 90061 seconds: day = 1 (86400), leaving 3661; hour = 1, leaving 61; minute
        // = 1, leaving 1 second, which is dropped. The result is "1天1小时1分钟". Zero parts are
        // omitted, so 3600 gives "1小时" and anything under 60 gives "".
        long day = ms / (24 * 60 * 60);
        ms = ms - (day * (24 * 60 * 60));
        long hour = ms / (60 * 60);
        ms = ms - (hour * (60 * 60));
        long minute = ms / 60;
        ms = ms - (minute * 60);
        strDay = "" + day;

        strHour = "" + hour;

        strMinute = "" + minute;

        String strTemp = "";

        if (day != 0) {
            strTemp = strDay + "天";
        }
        if (hour != 0) {
            strTemp = strTemp + strHour + "小时";
        }
        if (minute != 0) {
            strTemp = strTemp + strMinute + "分钟";
        }

        return strTemp;
    }


    /**
     * stamp is milliseconds since the epoch. An invalid pattern makes SimpleDateFormat throw,
     * which is caught, and "" is returned.
     */
    public static String stampToDate(long stamp, String format) {

        String time = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
            Date date = new Date(stamp);
            time = simpleDateFormat.format(date);
        } catch (Exception e) {

        }
        return time;
    }


    /**
     * 将10、13位时间戳转换为时:分 ,或者为天 月 时 分
     *
     * @param
     * @return
     */
    public static String getDateTime(String timeStamp, int choose) {

        String pattern = "MM-dd  HH:mm";
        try {
            // Choices 2 and 3 keep the default "MM-dd  HH:mm" (two spaces). Choice 1 adds the year
            // and seconds. Every other value adds the year without seconds.
            switch (choose) {
                case 1:
                    //时分秒
                    pattern = "yyyy-MM-dd  HH:mm:ss";
                    break;
                case 2:
                    //月 日 时 分
                    break;
                case 3:
                    break;
                case 4:
                    //年份 月份
                    pattern = "yyyy-MM-dd  HH:mm";
                    break;
                default:
                    //年份 月份
                    pattern = "yyyy-MM-dd  HH:mm";
                    break;
            }
            if (!StringUtils.isEmpty(timeStamp)) {
                // Parsing happens before the length check, so non-numeric input throws, is caught,
                // and gives "". The digit count picks the unit: 10 digits are seconds and are
                // multiplied by 1000, 13 digits are milliseconds. Any other length, or null or
                // empty input, also returns "".
                long time = Long.parseLong(timeStamp);
                //10位时间戳结尾添加三个0即可
                if (timeStamp.length() == 10) {
                    return new SimpleDateFormat(pattern).format(new Date(time * 1000));
                }
                //13位时间戳直接转换：
                if (timeStamp.length() == 13) {
                    return new SimpleDateFormat(pattern).format(new Date(time));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 网络是否可用
     *
     * @param context
     * @return true：可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when an active network exists, reports isConnected, and is in state CONNECTED.
        // A null manager gives false.
        if (connectivity != null) {

            // 获取网络连接管理的对象
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {

                // 判断当前网络是否已经连接
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Hide the soft keyboard by the windowToken
     *
     * @param activity
     */
    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);// 强制隐藏键盘

            // Skipped only when softInputMode equals SOFT_INPUT_STATE_HIDDEN exactly. A focused
            // view is needed because its window token identifies the keyboard's target. With
            // HIDE_NOT_ALWAYS, a keyboard opened with SHOW_FORCED stays up.
            int mode = activity.getWindow().getAttributes().softInputMode;
            if (mode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                View v = activity.getCurrentFocus();
                if (v != null && imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 弹起键盘
     *
     * @param aView
     * @param act
     */
    public static void showSoftKeyboard(View aView, Context act) {
        try {
            final InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);

            if (imm != null) {
                // The view takes focus first, since the input method serves the focused view.
                aView.requestFocus();
                imm.showSoftInput(aView, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 倒计时功能
     *
     * @param time:单位毫秒
     * @param countTime：计数总时间
     * @return
     */
    public static Observable<Integer> countDown(long time, int countTime) {
        // interval emits 0, 1, 2, ... every time ms, starting immediately; each value n maps to
        // countTime - n, and take(countTime) completes after countTime items. With countTime 3 the
        // stream is 3, 2, 1, never 0. Items are delivered on the main thread with a buffer of 100.
        // Subscribing and disposing are left to the caller.
        Observable<Integer> countDownObservable =
                Observable.interval(0, time, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread(), false, 100)
                        .map(new Function<Long, Integer>() {
                            @Override
                            //参数 （倒计时秒数）
                            public Integer apply(Long increaseTime) throws Exception {
                                //从0增长到countTime ，因此要用countTime逐一减去当前已经递增到的值
                                return countTime - increaseTime.intValue();
                            }
                        })
                        .take(countTime);
        return countDownObservable;
    }


    /**
     * 通过name name 就是资源文件的名称 反射获取资源Id值 如  name=R.mipmap.maohao1 返回值为这个R.mipmap.maohao1的资源Id值
     *
     * @return 返回资源Id值
     */
    public static int getResIdByName(Context context, String imageName) {
        // Searches only the "mipmap" type in the app's own package. getIdentifier returns 0 for an
        // unknown name; -1 comes back only if an exception is thrown.
        int resId = -1;
        try {
            Resources res = context.getResources();
            resId = res.getIdentifier(imageName, "mipmap", context.getPackageName());
        } catch (Exception e) {

        }
        return resId;
    }


    public static Camera turnLightOnCamera(Activity activity, Camera mCameraIstance) {

        // 判断是否有闪光灯功能
        FeatureInfo[] info = activity.getPackageManager().getSystemAvailableFeatures();
        // Acts only when the system lists the camera flash feature; otherwise the camera passed
        // in, possibly null, is returned untouched. Camera.open() opens the first back-facing
        // camera.
        for (FeatureInfo feature : info) {
            if (PackageManager.FEATURE_CAMERA_FLASH.equals(feature.name)) {
                if (mCameraIstance == null) {
                    mCameraIstance = Camera.open();
                }
                try {
                    // A throwaway SurfaceTexture gives startPreview a target; torch mode is set
                    // with setParameters before the preview starts.
                    mCameraIstance.setPreviewTexture(new SurfaceTexture(0));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final Camera.Parameters params = mCameraIstance.getParameters();
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);// 开启
                mCameraIstance.setParameters(params);
                mCameraIstance.startPreview();
            }
        }
        // The camera in use, opened here when none was given: the caller turns it off and releases it.
        return mCameraIstance;
    }

    public static void turnLightOffCamera(Activity activity, Camera mCameraIstance) {
        // The camera must be non-null. The mode changes only when it is not already off and off is
        // a supported mode. The preview is stopped but the camera is not released.
        Camera.Parameters params = mCameraIstance.getParameters();
        List<String> flashModes = params.getSupportedFlashModes();
        final String lightOff = Camera.Parameters.FLASH_MODE_OFF;
        String flashMode = params.getFlashMode();
        if (!lightOff.equals(flashMode)) {
            // check if flash light can be turned off or not
            if (flashModes != null && flashModes.contains(lightOff)) {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCameraIstance.setParameters(params);
                mCameraIstance.stopPreview();
            }
        }
    }


    /**
     * 获得网络类型
     *
     * @return String   0:2G; 1:3G; 2:4G; 3:5G; 4:wifi
     */
    public static String getNetwork(Context context) {
        // Codes follow the Javadoc above. "23" is returned when nothing is connected, the type is
        // neither Wi-Fi nor mobile, the subtype is unrecognised, or an exception occurs.
        String network = "23";
        try {

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isConnected()) {
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    network = "4"; //"WIFI";
                } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    String subTypeName = activeNetInfo.getSubtypeName();
                    int subType = activeNetInfo.getSubtype();
                    // The subtype-to-generation mapping is repeated in getNetworkType; the two
                    // switches must be changed together to stay consistent.
                    switch (subType) {
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:  //api<9 : replace by 8
                        case TelephonyManager.NETWORK_TYPE_UMTS:  //api<9 : replace by 3
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:  //api<13 : replace by 15
                            network = "1";//"3G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EDGE:  //api<7 : replace by 2
                        case TelephonyManager.NETWORK_TYPE_GPRS: //api<7 : replace by 1
                        case TelephonyManager.NETWORK_TYPE_CDMA:  //api<7 : replace by 4
                        case TelephonyManager.NETWORK_TYPE_1xRTT:  //api<7 : replace by 7
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            network = "0";//"2G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:  //api<11 : replace by 13
                        case 19://NETWORK_TYPE_LTE_CA
                            network = "2";//"4G";
                            break;
                        case 20://NETWORK_TYPE_NR
                            network = "3";//"5G";
                            break;
                        default:
                            // For subtypes not listed above, the subtype name string decides:
                            // these three names count as the 3G code.
                            if (subTypeName.equalsIgnoreCase("TD-SCDMA") || subTypeName.equalsIgnoreCase("WCDMA") || subTypeName.equalsIgnoreCase("CDMA2000")) {
                                network = "1";//"3G";
                            } else {
                                network = "23";//subTypeName;
                            }
                            break;
                    }

                    UtilsLog.e(TAG, "Network getSubtype : " + Integer.valueOf(subType).toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        UtilsLog.e(TAG, "Network Type : " + network);
        return network;
    }

    /**
     * 获得手机的运营商
     *
     * @return String: 0:联通; 1:移动; 2:电信;
     */
    public static String getOperators(Context context) {
        // getSimOperator gives the MCC+MNC of the SIM, which is matched by prefix. An empty value,
        // an unmatched prefix or an exception gives "23".
        String Operators = "23";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = telephonyManager.getSimOperator();
            if (TextUtils.isEmpty(operator)) return "23";

            if (operator.startsWith("46000") || operator.startsWith("46002") || operator.startsWith("46007")) {
                //中国移动
                Operators = "1";
            } else if (operator.startsWith("46001") || operator.startsWith("46006")) {
                //中国联通
                Operators = "0";
            } else if (operator.startsWith("46003") || operator.startsWith("46005")) {
                //中国电信
                Operators = "2";
            } else {
                Operators = "23";//其他运营商
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return Operators;
    }

    /**
     * 获得网络类型
     *
     * @return String  (WIFI、2G、3G、4G、5G)
     */
    public static String getNetworkType(Context context) {
        // Same classification as getNetwork but returns labels. It returns "" when nothing is
        // connected or the type is neither Wi-Fi nor mobile, and "23" for an unrecognised mobile
        // subtype.
        String network = "";
        try {

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isConnected()) {
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    network = "WIFI";
                } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    String subTypeName = activeNetInfo.getSubtypeName();
                    int subType = activeNetInfo.getSubtype();
                    switch (subType) {
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:  //api<9 : replace by 8
                        case TelephonyManager.NETWORK_TYPE_UMTS:  //api<9 : replace by 3
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:  //api<13 : replace by 15
                            network = "3G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EDGE:  //api<7 : replace by 2
                        case TelephonyManager.NETWORK_TYPE_GPRS: //api<7 : replace by 1
                        case TelephonyManager.NETWORK_TYPE_CDMA:  //api<7 : replace by 4
                        case TelephonyManager.NETWORK_TYPE_1xRTT:  //api<7 : replace by 7
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            network = "2G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:  //api<11 : replace by 13
                        case 19://NETWORK_TYPE_LTE_CA
                            network = "4G";
                            break;
                        case 20://NETWORK_TYPE_NR
                            network = "5G";
                            break;
                        default:
                            if (subTypeName.equalsIgnoreCase("TD-SCDMA") || subTypeName.equalsIgnoreCase("WCDMA") || subTypeName.equalsIgnoreCase("CDMA2000")) {
                                network = "3G";
                            } else {
                                network = "23";//subTypeName;
                            }
                            break;
                    }

                    UtilsLog.e(TAG, "Network getSubtype : " + Integer.valueOf(subType).toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        UtilsLog.e(TAG, "Network Type : " + network);
        return network;
    }


    /**
     * 拼接url
     *
     * @return
     */
    public static String buildUrl(Map<String, String> parameters) {

        // Null or empty maps give "". Otherwise the result is "?" followed by key=value pairs
        // joined by '&', in map iteration order. Only values are URL-encoded, and entries with
        // empty values are skipped. For example, {q: "a b"} gives "?q=a+b".
        StringBuilder stringBuilder = new StringBuilder();
        try {
            if (parameters != null && parameters.size() > 0) {
                stringBuilder.append("?");
                for (Map.Entry<String, String> entry :
                        parameters.entrySet()) {
                    String value = entry.getValue();
                    if (TextUtils.isEmpty(value)) {
                        continue;
                    }
                    value = URLEncoder.encode(value, "UTF-8");
                    stringBuilder.append(entry.getKey()).append("=");
                    stringBuilder.append(value).append("&");
                }
                // Removes the trailing '&', or the '?' itself when every value was skipped, so {a:
                // ""} gives "".
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }


    /**
     * 获取AndroidManifest中的某个值
     *
     * @param context
     * @param key
     * @return
     */
    private static String getMetaData(Context context, String key) {
        // Meta-data values are returned through toString, so an integer 5 gives "5". An absent key
        // gives null. An app with no meta-data leaves metaData null, and the resulting exception
        // is caught, also giving null.
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object object = appInfo.metaData.get(key);
            if (object != null) {
                return object.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 判断是否打开了GPS
     *
     * @return true 表示开启
     */
    public static boolean isGpsOPen(Context context) {
        // From API 19 any LOCATION_MODE other than OFF counts as on, including network-only modes.
        // Earlier versions treat any non-empty allowed-providers string as on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = 0;
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(),
                        Settings.Secure.LOCATION_MODE);
                return locationMode != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }

        } else {
            String locationProviders = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }


    /**
     * 打开GPS
     */
    public static void openGPS() {
        // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an Activity. If
        // no location settings screen exists, the general settings screen is tried, and a failure
        // there is ignored.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ContextHolder.get().startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // 无定位设置页时打开系统设置页
            intent.setAction(Settings.ACTION_SETTINGS);
            try {
                ContextHolder.get().startActivity(intent);
            } catch (Exception e) {
                // ignore
            }
        }
    }


    /**
     * 写日志到文件中：
     * 路径是->SD卡根目录下的app_log.txt文件（或指定的文件名）
     *
     * @param content 写入的内容
     * @deprecated
     */
    @Deprecated
    public static void writeToFile(String fileName, String content) {
        //写文件路径
        String pathDir = Environment.getExternalStorageDirectory() + File.separator;
        // Appends to a file at the root of external storage, named app_log.txt when fileName is
        // empty. It returns silently if the directory cannot be created.
        File file = new File(pathDir);
        if (!file.exists() && !file.mkdirs()) {
            return;
        }
        File logFile;
        if (TextUtils.isEmpty(fileName)) {
            logFile = new File(pathDir + "app_log.txt");
        } else {
            logFile = new File(pathDir + fileName);
        }

        //追加写日志
        try (RandomAccessFile raf = new RandomAccessFile(logFile, "rw")) {
            // Seeking to the current length makes the write an append; "rw" mode creates the file
            // when it is absent.
            long fileLength = raf.length();
            raf.seek(fileLength);

            //写换行符
            content = content + "\r\n";

            // Written as UTF-8, so Chinese text is stored as written.
            raf.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException castEx) {
            castEx.printStackTrace();

        }

    }

    /**
     * 写日志到文件中：
     * 路径是->应用外部缓存目录下的app_log.txt文件（或指定的文件名）
     *
     * @param content 写入的内容
     */
    public static void writeToFile(String fileName, String content, Context context) {
        //写文件路径
        String pathDir = context.getExternalCacheDir() + File.separator;
        // Same append logic as the deprecated overload, but under the app's external cache
        // directory, which needs no storage permission from API 19.
        File file = new File(pathDir);
        if (!file.exists() && !file.mkdirs()) {
            return;
        }
        File logFile;
        if (TextUtils.isEmpty(fileName)) {
            logFile = new File(pathDir + "app_log.txt");
        } else {
            logFile = new File(pathDir + fileName);
        }

        //追加写日志
        try (RandomAccessFile raf = new RandomAccessFile(logFile, "rw")) {
            long fileLength = raf.length();
            raf.seek(fileLength);

            //写换行符
            content = content + "\r\n";

            // Each entry ends with "\r\n" and is written as UTF-8.
            raf.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException castEx) {
            castEx.printStackTrace();

        }

    }


    public static boolean pingHost(String iPAddress) {
        try {
            // Sends one packet with a 100 deadline. waitFor blocks the calling thread until ping
            // exits, and exit status 0 means a reply arrived. Any exception, including
            // interruption, gives false.
            Process process = Runtime.getRuntime().exec("ping -c 1 -w 100 " + iPAddress); //ping 1次，-w 为超时时间
            int status = process.waitFor();
            if (status == 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
        }
        return false;
    }

}
