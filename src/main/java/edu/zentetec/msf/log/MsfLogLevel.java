/*
 * Severities of log lines, declared in ascending order.
 */
package edu.zentetec.msf.log;

/**
 * Levels of MsfLog.
 */
public enum MsfLogLevel {
	INFO, WARNING, ERROR
}
