/*
 * Carries one pedometer step's force as a parcelable context record. The constructor stores the
 * force, getRmsStepForce returns it, and getStringRepresentation renders it only for the
 * "text/plain" format that getStringRepresentationFormats lists. For parcel transfer,
 * writeToParcel writes the single double. CREATOR then rebuilds the object through the private
 * Parcel constructor, which reads that value back.
 */
package org.dallemex.contextplugins.pedometer;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashSet;
import java.util.Set;

import org.dallemex.api.application.IContextInfo;

class PedometerStepInfo implements IContextInfo, IPedometerStepInfo {
	public static Parcelable.Creator<PedometerStepInfo> CREATOR = new Parcelable.Creator<PedometerStepInfo>() {
		public PedometerStepInfo createFromParcel(Parcel in) {
			return new PedometerStepInfo(in);
		}

		public PedometerStepInfo[] newArray(int size) {
			return new PedometerStepInfo[size];
		}
	};
	private double rmsForce;

	@Override
	public String toString() {
		return this.getClass().getSimpleName();
	}

	@Override
	public String getStringRepresentation(String format) {
		// Matching ignores case, so "TEXT/PLAIN" also works; any other format falls through to
		// null.
		if (format.equalsIgnoreCase("text/plain")) {
			return "Step with force: " + rmsForce;
		}
		return null;
	}

	@Override
	public String getImplementingClassname() {
		return this.getClass().getName();
	}

	@Override
	public String getContextType() {
		return "org.dallemex.contextplugins.pedometer";
	}

	@Override
	public Set<String> getStringRepresentationFormats() {
		// A new set is built on every call, so a caller changing it does not affect later calls.
		Set<String> formats = new HashSet<String>();
		formats.add("text/plain");
		return formats;
	}

	public PedometerStepInfo(double rmsForce) {
		this.rmsForce = rmsForce;
	}

	@Override
	public double getRmsStepForce() {
		return rmsForce;
	}

	@Override
	public IBinder asBinder() {
		return null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeDouble(this.rmsForce);
	}

	private PedometerStepInfo(Parcel in) {
		this.rmsForce = in.readDouble();
	}
}
