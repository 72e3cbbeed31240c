/*
 * Holds the version fields as public strings without accessors, so callers read them directly.
 */
package com.comm.showlife.bean;

public class VersionUpdateDataBean {
    public String android_version_code;
    public String android_version;
    public String android_url;
    public String update_explain;
}
