/*
 * Meizu candidates, all in the com.meizu.safe package. Self-start first tries an action that names
 * this app through an extra, then three screens. Background protection has one screen and the
 * settings list has three.
 */
package com.dramevik.alive.guide.strategy;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import java.util.List;

import static android.util.Pair.create;

public class MeizuPermissionStrategy extends BaseRomStrategy {

    public MeizuPermissionStrategy(Context context) {
        super(context);
    }


    @Override
    public List<Intent> getSelfStartActions() {
        List<Intent> results = pairToIntent(new Pair[]{
                create(prefix, "com.meizu.safe.permission.SmartBGActivity"),
                create(prefix, "com.meizu.safe.permission.PermissionMainActivity"),
                create(prefix, "com.meizu.safe.security.HomeActivity")
        });

        // Resolved by action and default category rather than by component. The packageName extra
        // carries this app's package, which is read from the context already set by the base
        // constructor.
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("packageName", getPackageName());
        // Index 0 makes it the first candidate.
        results.add(0, intent);
        return results;

    }

    @Override
    public List<Intent> getBackgroundProtectActions() {
        return pairToIntent(new Pair[]{
                create(prefix, "com.meizu.safe.powerui.PowerAppPermissionActivity")
        });
    }

    @Override
    public List<Intent> getSettingsActions() {
        return pairToIntent(new Pair[]{
                create(prefix, "com.meizu.safe.permission.AppPermissionActivity"),
                create(prefix, "com.meizu.safe.permission.PermissionMainActivity"),
                create(prefix, "com.meizu.safe.SecurityMainActivity"),
        });
    }

    @Override
    String getPrefix() {
        return "com.meizu.safe";
    }
}
