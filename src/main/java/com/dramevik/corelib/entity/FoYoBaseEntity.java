package com.dramevik.corelib.entity;

import java.io.Serializable;

/**
 * The backend's answer: {"status":{"code":0,"desc":"..."}}. Subclasses add their own data field.
 */
public class FoYoBaseEntity implements Serializable {
    public FoYoStatus status;
}
