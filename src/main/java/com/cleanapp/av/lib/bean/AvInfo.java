/*
 * Public mutable fields with no logic; threat counts such as VirusScanStatus skip whitelisted
 * entries.
 */
package com.cleanapp.av.lib.bean;

/**
 * One scanned item. Type 1 is an installed app, matched by package name and signature; other types
 * are matched by key. threatLevel 0 means no virus hit.
 */
public class AvInfo {
    public int type;
    public String key;
    public String packageName;
    public String signature;
    public String fileHash;
    public boolean whitelisted;
    public int threatLevel;
    public int riskType;
    public int riskCount;
}
