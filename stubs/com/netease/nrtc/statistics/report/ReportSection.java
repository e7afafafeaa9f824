// Stand-in for the NetEase nrtc SDK's internal statistics report section (not served): writes its part of the report.
package com.netease.nrtc.statistics.report;

import org.json.JSONException;
import org.json.JSONObject;

public interface ReportSection {
    void writeTo(JSONObject json) throws JSONException;
}
