/*
 * Plain model of the check response. code and message carry the server's status, and data holds
 * the offered release, which UpgradeCheckerTest's no-update reply leaves out entirely.
 */
package com.bytedance.ttgame.module.upgrade.model;

/**
 * The server's answer to an upgrade check, filled by Gson under the same names.
 */
public class UpgradeCheckResponse {
    public int code;
    public String message;
    public Data data;

    public static class Data {
        public String text;
        public String url;
        public String version;
        /**
         * UpgradeCheckerTest expects both to be rewritten before onSuccess: a server range of 1.1
         * to 1.3 arrives as "0" to the offered version 1.4.0.
         */
        public String minVersion;
        public String maxVersion;
        /**
         * 0 gives a prompt that may be declined. 1, as UpgradeDialogsTest shows, gives a prompt
         * that ignores back and whose cancel exits the activity.
         */
        public int forceUpdate;
        public int forceUpdateType;

        @Override
        public String toString() {
            return "Data{" +
                    "text='" + text + '\'' +
                    ", url='" + url + '\'' +
                    ", version='" + version + '\'' +
                    ", minVersion='" + minVersion + '\'' +
                    ", maxVersion='" + maxVersion + '\'' +
                    ", forceUpdate=" + forceUpdate +
                    ", forceUpdateType=" + forceUpdateType +
                    '}';
        }
    }
}
