package com.jalvera.doctor.phone.bean;

import java.io.Serializable;

/**
 * Answer of the version check: the envelope plus the latest version in data.
 */
public class UpgradeBean extends RootPojo {

    private Upgrade data;

    public Upgrade getData() {
        return data;
    }

    public static class Upgrade implements Serializable {
        private String versionUrl;                  //新版本下载地址
        private String versionCompareNo;            //版本比较号，与本机versionCode比较

        public String getVersionUrl() {
            return versionUrl;
        }

        public String getVersionCompareNo() {
            return versionCompareNo;
        }
    }
}
