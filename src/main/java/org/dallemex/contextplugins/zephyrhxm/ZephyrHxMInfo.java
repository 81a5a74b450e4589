/*
 * Parses one fixed-layout byte message from a heart rate monitor into an object whose values are
 * then read through getters, shown as text, and carried across Android Parcels. makeZephyrHxMInfo
 * builds instances from bytes. It reads 60 bytes in a fixed order, with two-byte fields taken low
 * byte first, and it rejects the result unless the last byte equals ETX. The private Parcel
 * constructor and writeToParcel must list the same fields in the same order and with the same
 * types, because each reads back exactly what the other wrote.
 */
package org.dallemex.contextplugins.zephyrhxm;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

class ZephyrHxMInfo implements IZephyrHxmInfo {
	/**
	 * Framing constants for the message layout; of these, only ETX is compared, at the end of
	 * makeZephyrHxMInfo.
	 */
	private static final int STX = 2;
	private static final int MSGID = 0x26;
	private static final int DLC = 0x37;
	private static final int ETX = 3;
	private static final String TAG = ZephyrHxMInfo.class.getSimpleName();

	/**
	 * makeZephyrHxMInfo does not assign this field, so it stays 0 for parsed events; only the
	 * Parcel constructor sets it.
	 */
	private int serial;
	private byte stx;
	private byte msgId;
	private byte dlc;
	private int firmwareId;
	private int firmwareVersion;
	private int hardWareId;
	private int hardwareVersion;
	private int batteryIndicator;
	private int heartRate;
	private int heartBeatNumber;
	/**
	 * Fifteen two-byte values read in sequence; after masking, each lies between 0 and 65535,
	 * which fits easily in a long.
	 */
	private long hbTime1;
	private long hbTime2;
	private long hbTime3;
	private long hbTime4;
	private long hbTime5;
	private long hbTime6;
	private long hbTime7;
	private long hbTime8;
	private long hbTime9;
	private long hbTime10;
	private long hbTime11;
	private long hbTime12;
	private long hbTime13;
	private long hbTime14;
	private long hbTime15;
	private long reserved1;
	private long reserved2;
	private long reserved3;
	private long distance;
	private long speed;
	/**
	 * Kept as the raw signed byte; getStrides masks it back to the range 0 to 255.
	 */
	private byte strides;
	private byte reserved4;
	private long reserved5;
	private byte crc;
	private byte etx;

	/**
	 * Walks the buffer with one running index, so the order of the assignments below is the
	 * message layout: reordering or removing a line shifts every later field. Any exception during
	 * the reads, such as an index out of range on a short buffer or a null buffer, is replaced by
	 * a plain Exception that carries none of the original.
	 */
	protected static ZephyrHxMInfo makeZephyrHxMInfo(byte[] _buffer) throws Exception {
		int bufferIndex = 0;
		ZephyrHxMInfo event = new ZephyrHxMInfo();

		Log.v(TAG, "makeZephyrHxMInfo is parsing the incoming byte buffer");
		try {
			event.stx = _buffer[bufferIndex++];
			event.msgId = _buffer[bufferIndex++];
			event.dlc = _buffer[bufferIndex++];
			// Low byte first: the bytes 0x34 then 0x12 give 0x34 | 0x1200 = 0x1234 (4660). The
			// 0xFF mask stops sign extension, so the byte 0xC8 reads as 200, not -56.
			event.firmwareId = (_buffer[bufferIndex++] & 0xFF) | ((_buffer[bufferIndex++] & 0xFF) << 8);
			event.firmwareVersion = (_buffer[bufferIndex++] & 0xFF) | ((_buffer[bufferIndex++] & 0xFF) << 8);
			event.hardWareId = (_buffer[bufferIndex++] & 0xFF) | ((_buffer[bufferIndex++] & 0xFF) << 8);
			event.hardwareVersion = (_buffer[bufferIndex++] & 0xFF) | ((_buffer[bufferIndex++] & 0xFF) << 8);
			event.batteryIndicator = _buffer[bufferIndex++] & 0xFF;
			event.heartRate = _buffer[bufferIndex++] & 0xFF;
			event.heartBeatNumber = _buffer[bufferIndex++] & 0xFF;
			event.hbTime1 = (_buffer[bufferIndex++] & 0xFF) | ((_buffer[bufferIndex++] & 0xFF) << 8);
			event.hbTime2 = (_buffer[bufferIndex++] & 0xFF) | ((_buffer[bufferIndex++] & 0xFF) << 8);
			event.hbTime3 = (_buffer[bufferIndex++] & 0xFF) | ((_buffer[bufferIndex++] & 0xFF) << 8);
			event.hbTime4 = (_buffer[bufferIndex++] & 0xFF) | ((_buffer[bufferIndex++] & 0xFF) << 8);
			event.hbTime5 = (_buffer[bufferIndex++] & 0xFF) | ((_buffer[bufferIndex++] & 0xFF) << 8);
			event.hbTime6 = (_buffer[bufferIndex++] & 0xFF) | ((_buffer[bufferIndex++] & 0xFF) << 8);
			event.hbTime7 = (_buffer[bufferIndex++] & 0xFF) | ((_buffer[bufferIndex++] & 0xFF) << 8);
			event.hbTime8 = (_buffer[bufferIndex++] & 0xFF) | ((_buffer[bufferIndex++] & 0xFF) << 8);
			event.hbTime9 = (_buffer[bufferIndex++] & 0xFF) | ((_buffer[bufferIndex++] & 0xFF) << 8);
			event.hbTime10 = (_buffer[bufferIndex++] & 0xFF) | ((_buffer[bufferIndex++] & 0xFF) << 8);
			event.hbTime11 = (_buffer[bufferIndex++] & 0xFF) | ((_buffer[bufferIndex++] & 0xFF) << 8);
			event.hbTime12 = (_buffer[bufferIndex++] & 0xFF) | ((_buffer[bufferIndex++] & 0xFF) << 8);
			event.hbTime13 = (_buffer[bufferIndex++] & 0xFF) | ((_buffer[bufferIndex++] & 0xFF) << 8);
			event.hbTime14 = (_buffer[bufferIndex++] & 0xFF) | ((_buffer[bufferIndex++] & 0xFF) << 8);
			event.hbTime15 = (_buffer[bufferIndex++] & 0xFF) | ((_buffer[bufferIndex++] & 0xFF) << 8);
			event.reserved1 = (_buffer[bufferIndex++] & 0xFF) | ((_buffer[bufferIndex++] & 0xFF) << 8);
			event.reserved2 = (_buffer[bufferIndex++] & 0xFF) | ((_buffer[bufferIndex++] & 0xFF) << 8);
			event.reserved3 = (_buffer[bufferIndex++] & 0xFF) | ((_buffer[bufferIndex++] & 0xFF) << 8);
			event.distance = (_buffer[bufferIndex++] & 0xFF) | ((_buffer[bufferIndex++] & 0xFF) << 8);
			event.speed = (_buffer[bufferIndex++] & 0xFF) | ((_buffer[bufferIndex++] & 0xFF) << 8);
			// Unlike the other one-byte fields, this is stored unmasked; masking happens in
			// getStrides.
			event.strides = _buffer[bufferIndex++];
			event.reserved4 = _buffer[bufferIndex++];
			event.reserved5 = (_buffer[bufferIndex++] & 0xFF) | ((_buffer[bufferIndex++] & 0xFF) << 8);
			event.crc = _buffer[bufferIndex++];
			// Index 59 is read without advancing, so the buffer needs at least 60 bytes and
			// bufferIndex ends at 59; any bytes after index 59 are ignored.
			event.etx = _buffer[bufferIndex];
			Log.d(TAG, "Created event with heart rate: " + event.heartRate);

		}
		catch (Exception e) {
			// Bounds exceptions probably mean an incomplete buffer!
			throw new Exception("Failure building HrmReading from byte buffer, probably an incopmplete or corrupted buffer");
		}
		// Log the success of the buffering operation
		Log.v(TAG, "Building HrmReading from byte buffer complete, consumed " + bufferIndex + " bytes in the process");
		// Checked after the try block, so a buffer that is long enough but misaligned parses
		// without error and is rejected only here.
		if (event.etx != ETX)
			throw new Exception("...ETX mismatch!  The HxM message was not parsed properly");
		return event;
	}

	/**
	 * Private, so instances come only from makeZephyrHxMInfo or from CREATOR.
	 */
	private ZephyrHxMInfo() {
	}

	@Override
	public String toString() {
		return this.getClass().getSimpleName();
	}

	@Override
	public String getStringRepresentation(String format) {
		// A null format throws NullPointerException. The match ignores case, and any other format
		// yields an empty string rather than null.
		if (format.equalsIgnoreCase("text/plain"))
			return "Zephyr Event: heartRate = " + heartRate + " | heartBeatNumber = " + heartBeatNumber + " | speed = " + speed + " | strides = "
					+ getStrides();

		return "";
	}

	@Override
	public Set<String> getStringRepresentationFormats() {
		// A new set is built on each call, so a caller can change it without affecting others; it
		// lists the one format that getStringRepresentation answers.
		Set<String> formats = new HashSet<String>();
		formats.add("text/plain");
		return formats;
	}

	@Override
	public String getImplementingClassname() {
		return this.getClass().getName();
	}

	@Override
	public String getContextType() {
		// A fixed string, the same for every instance, whatever the buffer held.
		return "org.dallemex.contextplugins.zephyrhxm";
	}

	@Override
	public int getSerial() {
		return serial;
	}

	@Override
	public int getFirmwareId() {
		return firmwareId;
	}

	@Override
	public int getFirmwareVersion() {
		return firmwareVersion;
	}

	@Override
	public int getHardWareId() {
		return hardWareId;
	}

	@Override
	public int getHardwareVersion() {
		return hardwareVersion;
	}

	@Override
	public int getBatteryIndicator() {
		return batteryIndicator;
	}

	@Override
	public int getHeartRate() {
		return heartRate;
	}

	@Override
	public int getHeartBeatNumber() {
		return heartBeatNumber;
	}

	@Override
	public long getDistance() {
		return distance;
	}

	@Override
	public long getSpeed() {
		return speed;
	}

	@Override
	public int getStrides() {
		// Example: a stored byte of 0x96 is -106 as a Java byte, and the mask returns 150.
		return strides & 0xFF;
	}

	/**
	 * The protected getters from here on expose the framing bytes and raw fields that the
	 * interface does not publish, returned exactly as stored.
	 */
	protected byte getMsgId() {
		return msgId;
	}

	protected byte getStx() {
		return stx;
	}

	protected byte getDlc() {
		return dlc;
	}

	protected long getHbTime1() {
		return hbTime1;
	}

	protected long getHbTime2() {
		return hbTime2;
	}

	protected long getHbTime3() {
		return hbTime3;
	}

	protected long getHbTime4() {
		return hbTime4;
	}

	protected long getHbTime5() {
		return hbTime5;
	}

	protected long getHbTime6() {
		return hbTime6;
	}

	protected long getHbTime7() {
		return hbTime7;
	}

	protected long getHbTime8() {
		return hbTime8;
	}

	protected long getHbTime9() {
		return hbTime9;
	}

	protected long getHbTime10() {
		return hbTime10;
	}

	protected long getHbTime11() {
		return hbTime11;
	}

	protected long getHbTime12() {
		return hbTime12;
	}

	protected long getHbTime13() {
		return hbTime13;
	}

	protected long getHbTime14() {
		return hbTime14;
	}

	protected long getHbTime15() {
		return hbTime15;
	}

	protected long getReserved1() {
		return reserved1;
	}

	protected long getReserved2() {
		return reserved2;
	}

	protected long getReserved3() {
		return reserved3;
	}

	protected byte getReserved4() {
		return reserved4;
	}

	protected long getReserved5() {
		return reserved5;
	}

	protected byte getCrc() {
		return crc;
	}

	protected byte getEtx() {
		return etx;
	}

	// Required by the Parcelable interface!
	public static Parcelable.Creator<ZephyrHxMInfo> CREATOR = new Parcelable.Creator<ZephyrHxMInfo>() {
		// Delegates to the private Parcel constructor, which reads the fields in the same order
		// that writeToParcel wrote them.
		public ZephyrHxMInfo createFromParcel(Parcel in) {
			return new ZephyrHxMInfo(in);
		}

		public ZephyrHxMInfo[] newArray(int size) {
			return new ZephyrHxMInfo[size];
		}
	};

	/**
	 * Must mirror writeToParcel field by field, with the same order and the same read type (int,
	 * byte or long); a single mismatch shifts every later field and gives wrong values.
	 */
	private ZephyrHxMInfo(Parcel in) {
		this.serial = in.readInt();
		this.stx = in.readByte();
		this.msgId = in.readByte();
		this.dlc = in.readByte();
		this.firmwareId = in.readInt();
		this.firmwareVersion = in.readInt();
		this.hardWareId = in.readInt();
		this.hardwareVersion = in.readInt();
		this.batteryIndicator = in.readInt();
		this.heartRate = in.readInt();
		this.heartBeatNumber = in.readInt();
		this.hbTime1 = in.readLong();
		this.hbTime2 = in.readLong();
		this.hbTime3 = in.readLong();
		this.hbTime4 = in.readLong();
		this.hbTime5 = in.readLong();
		this.hbTime6 = in.readLong();
		this.hbTime7 = in.readLong();
		this.hbTime8 = in.readLong();
		this.hbTime9 = in.readLong();
		this.hbTime10 = in.readLong();
		this.hbTime11 = in.readLong();
		this.hbTime12 = in.readLong();
		this.hbTime13 = in.readLong();
		this.hbTime14 = in.readLong();
		this.hbTime15 = in.readLong();
		this.reserved1 = in.readLong();
		this.reserved2 = in.readLong();
		this.reserved3 = in.readLong();
		this.distance = in.readLong();
		this.speed = in.readLong();
		this.strides = in.readByte();
		this.reserved4 = in.readByte();
		this.reserved5 = in.readLong();
		this.crc = in.readByte();
		this.etx = in.readByte();
	}

	public int describeContents() {
		// Returning 0 means the parcel holds no file descriptors.
		return 0;
	}

	/**
	 * Writes serial first and etx last; any new field must be added at the same position here and
	 * in the Parcel constructor.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(this.serial);
		out.writeByte(this.stx);
		out.writeByte(this.msgId);
		out.writeByte(this.dlc);
		out.writeInt(this.firmwareId);
		out.writeInt(this.firmwareVersion);
		out.writeInt(this.hardWareId);
		out.writeInt(this.hardwareVersion);
		out.writeInt(this.batteryIndicator);
		out.writeInt(this.heartRate);
		out.writeInt(this.heartBeatNumber);
		out.writeLong(this.hbTime1);
		out.writeLong(this.hbTime2);
		out.writeLong(this.hbTime3);
		out.writeLong(this.hbTime4);
		out.writeLong(this.hbTime5);
		out.writeLong(this.hbTime6);
		out.writeLong(this.hbTime7);
		out.writeLong(this.hbTime8);
		out.writeLong(this.hbTime9);
		out.writeLong(this.hbTime10);
		out.writeLong(this.hbTime11);
		out.writeLong(this.hbTime12);
		out.writeLong(this.hbTime13);
		out.writeLong(this.hbTime14);
		out.writeLong(this.hbTime15);
		out.writeLong(this.reserved1);
		out.writeLong(this.reserved2);
		out.writeLong(this.reserved3);
		out.writeLong(this.distance);
		out.writeLong(this.speed);
		out.writeByte(this.strides);
		out.writeByte(this.reserved4);
		out.writeLong(this.reserved5);
		out.writeByte(this.crc);
		out.writeByte(this.etx);
	}
}
