/*
 * Posts one JSON statistics payload over HTTP when run, optionally echoing it to the monitor's log
 * printer, and traces the response only when the upload counts as failed.
 */
package com.netease.nrtc.statistics;

import com.netease.nrtc.base.Trace;
import com.netease.nrtc.base.http.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class UploadTask implements Runnable {
    final StatisticsMonitor monitor;
    final String json;

    UploadTask(StatisticsMonitor monitor, String json) {
        this.monitor = monitor;
        this.json = json;
    }

    @Override
    public void run() {
        try {
            Map<String, String> headerMap = new HashMap<>();
            headerMap.put("Content-Type", "application/json;charset=utf-8");
            headerMap.put("Content-Encoding", "gzip");

            if (StatisticsMonitor.DEBUG) {
                monitor.logPrinter.println("upload json string -> " + json);
            }

            HttpUtil.Result res = HttpUtil.post(
                    "http://stats.example/statistic/realtime/sdkinfo", headerMap, json.getBytes("UTF-8"), 10000);
            if (res != null) {
                int rescode = res.code;
                // On HTTP 200 the body's JSON "code" field replaces the status as the result.
                if (rescode == 200) {
                    try {
                        JSONObject json = new JSONObject(res.body);
                        rescode = json.getInt("code");
                    } catch (Exception e) {
                        // keep the http status when the body carries no code
                    }
                }
                // A result other than 200 is traced, e.g. HTTP 200 with body code 500; a null
                // result is ignored.
                if (rescode != 200) {
                    Trace.info("StatisticsMonitor", "upload res:" + res.toString());
                }
            }
        } catch (Exception e) {
            // Encoding, network and other errors are printed and swallowed, so run never throws.
            e.printStackTrace();
        }
    }
}
