package com.dramevik.coreui.recycler;

/**
 * 不同类型Item的标识符
 */
public class MutipleItemType
{

    //文本显示
    public static final int TEXT = 2;
    //图片拉取
    public static final int IMAGE = 4;
    //按钮显示
    public static final int BUTTON = 8;
    //音乐
    public static final int MUSIC = 16;
    //视频
    public static final int VIDEO = 32;
    //列表
    public static final int LIST = 64;
    //图标
    public static final int ICON = 128;
    //混合1
    public static final int MIX1 = 256;
    //混合2
    public static final int MIX2 = 512;
    //混合3
    public static final int MIX3 = 1024;
}
