/*
 * Serializable response holder pairing an HmStatus with a Boolean result and a FoYoPage.
 */
package com.dramevik.c_location_service.bean;

import com.dramevik.corelib.entity.FoYoPage;

import java.io.Serializable;

public class HmBaseEntity implements Serializable {
    public HmStatus status;
    public Boolean data;
    public FoYoPage page;
}
