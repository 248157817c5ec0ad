// Stand-in for the ACCS channel client: keeps the configuration by tag; no connection is made.
package com.taobao.accs;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ACCSClient {

    private static final Map<String, AccsClientConfig> CONFIGS = new HashMap<>();

    public static String init(Context context, AccsClientConfig config) throws AccsException {
        CONFIGS.put(config.tag, config);
        return config.tag;
    }
}
