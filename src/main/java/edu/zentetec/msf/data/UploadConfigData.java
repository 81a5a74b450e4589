package edu.zentetec.msf.data;

/**
 * Upload settings of MsfConfigData.
 */
public class UploadConfigData {
}
