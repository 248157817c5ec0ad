package com.dramevik.corelib.entity;

import java.io.Serializable;

public class FoYoPage implements Serializable {
    public int pageNum;
    public int pageSize;
    public int total;
}
