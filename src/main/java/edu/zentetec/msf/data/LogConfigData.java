package edu.zentetec.msf.data;

import edu.zentetec.msf.log.MsfLogLevel;

/**
 * Logging settings. Without setters, logging is on at INFO level and writes to a relative path
 * under msfBackup.
 */
public class LogConfigData {

    private boolean enabled = true;
    private String logFilePath = "msfBackup/msf.log";
    private MsfLogLevel logLevel = MsfLogLevel.INFO;

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled( boolean enabled )
    {
        this.enabled = enabled;
    }

    public String getLogFilePath()
    {
        return logFilePath;
    }

    public void setLogFilePath( String logFilePath )
    {
        this.logFilePath = logFilePath;
    }

    public MsfLogLevel getLogLevel()
    {
        return logLevel;
    }

    public void setLogLevel( MsfLogLevel logLevel )
    {
        this.logLevel = logLevel;
    }

    @Override
    public String toString()
    {
        return "LogConfigData [enabled=" + enabled + ", logFilePath=" + logFilePath + ", logLevel=" + logLevel + "]";
    }
}
