package edu.zentetec.msf.data;

/**
 * Backup settings of MsfConfigData.
 */
public class BackupConfigData {
}
