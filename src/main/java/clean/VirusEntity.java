/*
 * Plain holder whose three fields map to the virus table's columns.
 */
package clean;

/**
 * A row of the table virus (see AntivirusDatabase_Impl): a known virus by file hash.
 */
public class VirusEntity {
    public String fileHash;
    public String virusName;
    public int dangerLevel;
}
