/*
 * Builds a 60-byte HxM message, parses it with makeZephyrHxMInfo, and checks the fields, the
 * printed text and a Parcel round trip. It also expects a short buffer, or one whose last byte
 * differs, to be refused.
 */
package org.dallemex.contextplugins.zephyrhxm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZephyrHxMInfoTest {

	/**
	 * Only the last byte varies between messages: 3 is accepted and 9 is refused.
	 */
	private static byte[] message(int etx) {
		byte[] buffer = new byte[60];
		buffer[0] = 2;
		buffer[1] = 0x26;
		buffer[2] = 0x37;
		buffer[12] = 72; // heart rate
		// (byte) 200 is stored as -56, so the expected 200 shows the byte is read as unsigned.
		buffer[13] = (byte) 200; // heart beat number, unsigned
		// Bytes 0x34 then 0x12 read little-endian give 0x1234 = 4660.
		buffer[52] = 0x34; // speed, little-endian
		buffer[53] = 0x12;
		// (byte) 0x81 is -127 when signed; the expected 129 shows it is read as unsigned.
		buffer[54] = (byte) 0x81; // strides
		buffer[59] = (byte) etx;
		return buffer;
	}

	@Test
	public void parsesAFullMessageAndRefusesABrokenOne() throws Exception {
		ZephyrHxMInfo info = ZephyrHxMInfo.makeZephyrHxMInfo(message(3));
		String text = "Zephyr Event: heartRate = 72 | heartBeatNumber = 200 | speed = 4660 | strides = 129";
		assertEquals(text, info.getStringRepresentation("text/plain"));
		assertEquals(72, info.getHeartRate());

		Parcel parcel = Parcel.obtain();
		info.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		// The copy rebuilt from the parcel prints the same text, so every field survives the round
		// trip.
		assertEquals(text, ZephyrHxMInfo.CREATOR.createFromParcel(parcel).getStringRepresentation("text/plain"));

		// A 30-byte buffer is shorter than a full message. message(9) differs from the accepted
		// message(3) only in its last byte.
		for (byte[] broken : new byte[][] {new byte[30], message(9)}) {
			try {
				ZephyrHxMInfo.makeZephyrHxMInfo(broken);
				fail();
			} catch (Exception e) {
				// refused
			}
		}
	}
}
