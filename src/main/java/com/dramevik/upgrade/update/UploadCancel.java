/*
 * Declares a single no-argument callback, onCancel, for implementers to supply.
 */
package com.dramevik.upgrade.update;

public interface UploadCancel   {

    public void onCancel();

}
