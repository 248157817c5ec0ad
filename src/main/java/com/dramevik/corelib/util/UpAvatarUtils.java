/*
 * Holds request codes telling album results from camera results, plus the capture file name.
 */
package com.dramevik.corelib.util;

public class UpAvatarUtils {

    /**
     * 请求的相册的code
     */
    public static final int RESULT_CODE_ALBUM = 0x01;
    /**
     * 请求的相机的code
     */
    public static final int RESULT_CODE_CAMERA = 0x02;

    public static final String fileName = "capture.png";
}
