/*
 * Upload result that adds an image URL to the inherited status fields.
 */
package com.dramevik.corelib.qnloader;

import com.dramevik.corelib.entity.FoYoStatus;

@Deprecated
public class QNBaseEntity extends FoYoStatus {
    public String image;
}
