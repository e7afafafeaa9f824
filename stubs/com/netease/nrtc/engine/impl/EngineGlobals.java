// Stand-in for the NetEase nrtc SDK's internal engine globals (not served): the application context the engine was made with.
package com.netease.nrtc.engine.impl;

import android.content.Context;

public final class EngineGlobals {
    public static Context appContext;
}
