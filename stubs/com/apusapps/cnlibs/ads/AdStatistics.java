package com.apusapps.cnlibs.ads;

import android.util.Log;

/**
 * Stand-in for the apus ads SDK's ad statistics: no upload. Each reporter event is written as one
 * log line (tag "AdStatistics") when sent.
 */
public class AdStatistics {

    public static Reporter create(String name, String extra) {
        return new Reporter(name);
    }

    public static class Reporter {
        private final String name;
        private String event = "";

        Reporter(String name) {
            this.name = name;
        }

        public Reporter onRequest() {
            return set("request");
        }

        public Reporter onFill(String source, String unitId, String positionId) {
            return set("fill " + source + " " + unitId + " " + positionId);
        }

        public Reporter onImpression(String source, String unitId, String positionId) {
            return set("impression " + source + " " + unitId + " " + positionId);
        }

        public Reporter onClick(String source, String unitId, String positionId) {
            return set("click " + source + " " + unitId + " " + positionId);
        }

        public Reporter onDismiss(String source, String unitId, String positionId) {
            return set("dismiss " + source + " " + unitId + " " + positionId);
        }

        public Reporter onLoadResult(boolean success, String reason) {
            return set("load_result " + success + " " + reason);
        }

        private Reporter set(String event) {
            this.event = event;
            return this;
        }

        public void send() {
            Log.i("AdStatistics", name + " " + event);
        }
    }
}
