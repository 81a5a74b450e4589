/*
 * Sends each context info type through an Android Parcel and its CREATOR, and compares every
 * getter value before and after. It then checks the plain-text representation, the advertised
 * formats and the implementing class name. Infos whose classes are not public in their plug-in
 * packages are built by reflection in make. CREATOR is read by reflection because the IContextInfo
 * type does not expose it.
 */
package org.dallemex.contextplugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.dallemex.api.application.IContextInfo;
import org.dallemex.contextplugins.mooddetector.contextinfo.AppLogContextInfo;
import org.dallemex.contextplugins.mooddetector.contextinfo.BrowserHistoryContextInfo;
import org.dallemex.contextplugins.mooddetector.contextinfo.IncomingCallContextInfo;
import org.dallemex.contextplugins.mooddetector.contextinfo.MissedCallContextInfo;
import org.dallemex.contextplugins.mooddetector.contextinfo.OutgoingCallContextInfo;
import org.dallemex.contextplugins.mooddetector.contextinfo.ReceivedSmsContextInfo;
import org.dallemex.contextplugins.mooddetector.contextinfo.SentSmsContextInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContextInfoTest {

	/** Builds an info whose class is private to its plug-in's package. */
	private static IContextInfo make(String className, Class<?>[] types, Object... args) throws Exception {
		// getDeclaredConstructor also finds non-public constructors, and setAccessible lets them
		// be called from this package.
		Constructor<?> constructor = Class.forName(className).getDeclaredConstructor(types);
		constructor.setAccessible(true);
		return (IContextInfo) constructor.newInstance(args);
	}

	/** The values of every getter, which the info is to keep through a Parcel. */
	private static List<Object> values(Object info) throws Exception {
		List<Object> values = new ArrayList<Object>();
		// getMethods lists only public methods, inherited ones included. Each value is kept as
		// "name=value" so a mismatch shows which getter differs.
		for (Method m : info.getClass().getMethods())
			if (m.getName().startsWith("get") && m.getParameterTypes().length == 0 && !m.getName().equals("getClass")) {
				m.setAccessible(true);
				values.add(m.getName() + "=" + m.invoke(info));
			}
		return values;
	}

	@Test
	public void everyInfoKeepsItsValuesThroughAParcelAndPrintsThem() throws Exception {
		String base = "org.dallemex.contextplugins.";
		IContextInfo[] infos = {
				new AppLogContextInfo("maps", 12),
				new BrowserHistoryContextInfo("http://a.example", "A", 1000L),
				new IncomingCallContextInfo("+100", 30L, 2000L),
				new MissedCallContextInfo("+200", 3000L),
				new OutgoingCallContextInfo("+300", 40L, 4000L),
				new ReceivedSmsContextInfo("+400", "hi", 5000L),
				new SentSmsContextInfo("+500", "yo", 6000L),
				make(base + "pedometer.PedometerStepInfo", new Class<?>[] {double.class}, 1.5),
				make(base + "photodetector.requesttype.PhotodetectorContextInfo", new Class<?>[] {float.class, float.class}, 12f, 900f),
				make(base + "wirelessdevice.WirelessDeviceContextInfo", new Class<?>[] {int.class, int.class, int.class, int.class}, 1, 2, 3, 4)};
		for (IContextInfo info : infos) {
			Parcel parcel = Parcel.obtain();
			info.writeToParcel(parcel, 0);
			// The write leaves the position at the end, so it must be rewound before reading the
			// copy back.
			parcel.setDataPosition(0);
			// getField finds only public fields. CREATOR is static, so it is read with a null
			// instance.
			java.lang.reflect.Field field = info.getClass().getField("CREATOR");
			field.setAccessible(true);
			Parcelable.Creator<?> creator = (Parcelable.Creator<?>) field.get(null);
			Object copy = creator.createFromParcel(parcel);
			// The parcel is recycled after the copy is built, so nothing below reads from it
			// again.
			parcel.recycle();
			assertEquals(values(info), values(copy));

			String text = info.getStringRepresentation("text/plain");
			assertTrue(info.getStringRepresentationFormats().contains("text/plain"));
			assertTrue(info.getClass().getSimpleName() + ": " + text, text.length() > 0);
			// Each info reports its own runtime class name, for the framework to rebuild it by.
			assertEquals(info.getClass().getName(), info.getImplementingClassname());
		}
		assertEquals("Application start. Name: maps, duration: 12", infos[0].getStringRepresentation("text/plain"));
		// The format lookup ignores case. The photodetector info built from 12f and 900f prints
		// only its first value, "12.0".
		assertEquals("12.0", infos[8].getStringRepresentation("TEXT/PLAIN"));
		// each mood-detector info has its own type
		assertEquals(base + "mooddetector.missedcall", infos[3].getContextType());
	}
}
