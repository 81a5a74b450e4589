package edu.zentetec.msf.data;

/**
 * Top-level configuration with backup, log and upload sections. Each section is null until its
 * setter runs, so callers check before use.
 */
public class MsfConfigData {

    private BackupConfigData backupConfigData;

    private LogConfigData logConfigData;

    private UploadConfigData uploadConfigData;

    public BackupConfigData getBackupConfigData()
    {
        return backupConfigData;
    }

    public void setBackupConfigData( BackupConfigData backupConfigData )
    {
        this.backupConfigData = backupConfigData;
    }

    public LogConfigData getLogConfigData()
    {
        return logConfigData;
    }

    public void setLogConfigData( LogConfigData logConfigData )
    {
        this.logConfigData = logConfigData;
    }

    public UploadConfigData getUploadConfigData()
    {
        return uploadConfigData;
    }

    public void setUploadConfigData( UploadConfigData uploadConfigData )
    {
        this.uploadConfigData = uploadConfigData;
    }

    @Override
    public String toString()
    {
        // A section that was never set prints as "null".
        return "MsfConfigData [backupConfigData=" + backupConfigData + ", logConfigData=" + logConfigData + ", uploadConfigData=" + uploadConfigData + "]";
    }
}
