/*
 * A plain mutable record; AppManager.loadApps fills one for each installed package it reads.
 */
package clean;

/**
 * An installed app: package name, label, first install time and whether it is a system app.
 */
public class AppEntry {
    public String packageName;
    public String label;
    public long installTime;
    public boolean system;
}
