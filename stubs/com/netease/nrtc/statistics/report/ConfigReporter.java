// Stand-in for the NetEase nrtc SDK's internal report section of the session's configuration (not served): the report url.
package com.netease.nrtc.statistics.report;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigReporter implements ReportSection {
    private final String reportUrl;

    public ConfigReporter(String reportUrl) { this.reportUrl = reportUrl; }

    public void writeTo(JSONObject json) throws JSONException { json.put("url", reportUrl); }
}
