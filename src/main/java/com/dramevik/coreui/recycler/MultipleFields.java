package com.dramevik.coreui.recycler;

/**
 * Keys for item fields. getSpanSize casts the SPAN_SIZE value to int.
 */
public enum MultipleFields {

    ID,

    ITEM_TYPE,
    //标题
    TITLE,
    //名字
    NAME,
    //文本
    TEXT,
    //数据列表
    DATA_LIST,
    //图片地址
    IMAGE_URL,
    //图片地址Id或者Icon地址
    RESOURCE_ID,
    //轮播图地址
    BANNERS,
    //span尺寸
    SPAN_SIZE,
    //标签
    TAG1,
    TAG2,
    TAG3
}
