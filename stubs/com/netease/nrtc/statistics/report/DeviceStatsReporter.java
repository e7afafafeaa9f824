// Stand-in for the NetEase nrtc SDK's internal report section of the device (not served): model and Android version.
package com.netease.nrtc.statistics.report;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceStatsReporter implements ReportSection {
    public void writeTo(JSONObject json) throws JSONException {
        json.put("model", Build.MODEL).put("os", Build.VERSION.RELEASE);
    }
}
