/*
 * A plain mutable record with public fields and no behaviour. AvInfoLoader does not use this
 * class: it reads the table through a raw cursor by column names, so those column names must keep
 * matching.
 */
package clean;

/**
 * A row of the table abnormal (see AntivirusDatabase_Impl): a suspicious app or file and the
 * verdict on it. An id of 0 lets the database pick one.
 */
public class AbnormalEntity {
    public long id;
    public String packageFileTag;
    public String fileHash;
    public String fileType;
    public String filePath;
    public long fileSize;
    /**
     * When this is null or empty, AvInfoLoader treats the row as a file (type 2) keyed by
     * filePath; otherwise it is an app (type 1) keyed by this name.
     */
    public String packageName;
    /**
     * AvInfoLoader copies the package signature column into AvInfo.signature and the file hash
     * column into AvInfo.fileHash.
     */
    public String packageSignature;
    public String permission;
    public String sampleName;
    public int versionCode;
    public String versionName;
    public int systemApp;
    public int installed;
    public long installTime;
    public long updateTime;
    public String virusName;
    /**
     * AvInfoLoader reads this back as AvInfo.threatLevel.
     */
    public int dangerLevel;
    public String virusDesc;
    public String language;
    public String virusAct;
    public String engine;
    public int status;
    public int showPriority;
    public int virusMarkedError;
    public int virusHandled;
    public String virusDbVersion;
    public String virusEngineVersion;
    public long virusScanTime;
    public String enDesc;
    public String cnDesc;
    public String tmp1;
    public String tmp2;
    public String tmp3;
    public String tmp4;
    public String tmp5;
}
