/*
 * Stand-in for the context framework's API (a host program that no registry serves): only the
 * members this project calls, written from those callers.
 */
package org.dallemex.api.application;

import android.os.IBinder;
import android.os.Parcelable;

import java.util.Set;

/**
 * The information a context event carries, as a context plug-in produces it.
 */
public interface IContextInfo extends Parcelable {

	Set<String> getStringRepresentationFormats();

	String getStringRepresentation(String format);

	String getImplementingClassname();

	String getContextType();

	default IBinder asBinder() {
		return null;
	}
}
