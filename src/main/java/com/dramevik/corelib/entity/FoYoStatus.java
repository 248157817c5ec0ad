package com.dramevik.corelib.entity;

import java.io.Serializable;

/**
 * The status of an answer: code 0 is success, desc tells why otherwise.
 */
public class FoYoStatus implements Serializable {
    public int code;
    public String desc;
}
