/*
 * Fallback strategy with no vendor screens: all three lists are empty and the prefix is null, so
 * both start methods go straight to this app's details settings page.
 */
package com.dramevik.alive.guide.strategy;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.List;

public class DefaultPermissionStrategy extends BaseRomStrategy {


    public DefaultPermissionStrategy(Context context) {
        super(context);
    }

    @Override
    public List<Intent> getSelfStartActions() {
        return Collections.emptyList();
    }

    @Override
    public List<Intent> getBackgroundProtectActions() {
        return Collections.emptyList();
    }

    @Override
    public List<Intent> getSettingsActions() {
        return Collections.emptyList();
    }

    @Override
    String getPrefix() {
        return null;
    }
}
