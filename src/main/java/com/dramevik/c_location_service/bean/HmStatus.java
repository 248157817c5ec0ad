/*
 * Serializable pair of an integer status code and a text description.
 */
package com.dramevik.c_location_service.bean;

import java.io.Serializable;

public class HmStatus implements Serializable {
    public int code;
    public String desc;
}
