/*
 * Holds one message's packet fields (type, length, raw bytes) and its parsed results. The
 * constructor calls reset, so a new or reused instance starts zeroed and null, with an OK return
 * code.
 */
package unnamed;

import kr.co.jaldaro.devices.stf.CSTFProtocal.RETURN_CODE;

/**
 * Wrapper class, representing a STF message
 *
 */
public final class ProtocolMessage {

	// Packet information
	public byte type = 0;
	public int length = 0;
	public byte[] data = null;

	// Parsed information
	public String message = null;
	public StringBuffer buffer = null;
	public long timestamp = 0;
	public RETURN_CODE returnCode = RETURN_CODE.OK;

	public ProtocolMessage() {

		reset();
	}

	public final void reset() {

		type = 0;
		length = 0;
		data = null;

		message = null;
		buffer = null;
		timestamp = 0;
		returnCode = RETURN_CODE.OK;
	}
}
