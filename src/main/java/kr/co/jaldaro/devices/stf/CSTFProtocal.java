/*
 * buildPacket and intToBytes write the header that parsePacket reads back, so a packet built here
 * parses to the same type and length. Neither touches the body. RETURN_CODE lists the outcomes a
 * send or receive can report.
 */
package kr.co.jaldaro.devices.stf;

import unnamed.ProtocolMessage;

/**
 * Packet framing of the STF link to the canvas. Every packet is a 6 byte header, the packet type
 * as a big-endian 16 bit value (bytes 0..1) and the body length as a big-endian int (bytes 2..5),
 * followed by the body. Types: 1 BOF (8 byte big-endian file size, then the file name), 3 NEXT (a
 * file chunk), 4 EOF, 5 ACK and 6 MSG (text); the receiver answers every packet with an ACK.
 */
public final class CSTFProtocal {

	// 송수신 결과 코드
	public enum RETURN_CODE {
		OK, EOF, NODATA, TIMEOUT, DISCONNECTED, MISMATCH_DATA, ERROR
	}

	/**
	 * Returns a packet of the header plus bodySize zero bytes, with the type and length filled in;
	 * the caller copies the body in at offset 6.
	 */
	public static byte[] buildPacket(byte type, int bodySize) {
		byte[] packet = new byte[6 + bodySize];
		// Only the low byte of the 16-bit type is written and byte 0 stays zero. For example,
		// buildPacket((byte) 5, 0) gives 00 05 00 00 00 00, an ACK with no body.
		packet[1] = type;
		// The length fills bytes 2..5; a 300-byte body gives 00 00 01 2C.
		System.arraycopy(intToBytes(bodySize), 0, packet, 2, 4);
		return packet;
	}

	// big-endian: 0x00010203 -> 00 01 02 03
	public static byte[] intToBytes(int value) {
		return new byte[] { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value };
	}

	/**
	 * Reads the header at the start of the first len bytes of buf into a new message (type and body
	 * length); the body is left to the caller. Returns null when len is shorter than the header or
	 * the header holds no known type or a negative length.
	 */
	public static ProtocolMessage parsePacket(byte[] buf, int len) {
		if (buf == null || len < 6) {
			return null;
		}
		// Masking with 0xFF stops negative bytes from sign-extending into the shifted value.
		int type = ((buf[0] & 0xFF) << 8) | (buf[1] & 0xFF);
		int length = ((buf[2] & 0xFF) << 24) | ((buf[3] & 0xFF) << 16) | ((buf[4] & 0xFF) << 8) | (buf[5] & 0xFF);
		// Types 1, 3, 4, 5 and 6 pass, while 0 and 2 are rejected. The length reads negative
		// whenever the top bit of byte 2 is set.
		if ((type != 1 && (type < 3 || type > 6)) || length < 0) {
			return null;
		}
		// Only type and length are filled; len past the header is not compared with length.
		ProtocolMessage packet = new ProtocolMessage();
		packet.type = (byte) type;
		packet.length = length;
		return packet;
	}
}
