/*
 * Sends one file over an already connected socket as a series of packets, and exchanges short text
 * messages on the same connection. open wraps the socket streams and opens the file. Each transmit
 * call then sends the announcement (type 1) with size and name, a data chunk (type 3) or the end
 * marker (type 4), and waits in recvAck for a type 5 reply. sentBytes is the shared progress
 * counter: it decides whether the announcement is due and where the next chunk starts. recvMessage
 * and sendMsg use the same streams for other packets, and close releases them.
 */
package unnamed;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import kr.co.jaldaro.devices.stf.CSTFProtocal;
import kr.co.jaldaro.devices.stf.CSTFProtocal.RETURN_CODE;

public final class FileTransmitter {
    private Socket socket = null;
    
    /**
     * Size of the chunk buffer allocated by open, and so the largest body of one type 3 packet;
     * the constructor always sets it to 65536.
     */
    private int bufferSize = 1024;

    /**
     * Length reported by File.length in open, sent as the 8 byte size in the announcement.
     */
    private long fileSize = 0;
    
    private String fileName = null;
    /**
     * Source of chunk data; transmit repositions it to sentBytes before every read.
     */
    private FileInputStream fileInput = null;

    /**
     * Buffered wrappers around the socket streams, created by open; every send flushes right after
     * writing so each packet leaves at once.
     */
    private BufferedOutputStream output = null;
    private BufferedInputStream input = null;

    /**
     * Bytes of the file whose chunks have been acknowledged; while it is zero, each transmit call
     * starts by sending the announcement again.
     */
    private long sentBytes = 0;

    /**
     * Chunk buffer of bufferSize bytes, allocated by open and reused for every chunk.
     */
    private byte[] buffer = null;

    /**
     * Set once the end marker is acknowledged; afterwards transmit returns EOF without touching
     * the connection until open clears it.
     */
    private boolean eof = false;
    
    /**
     * Only stores the socket; open must run before any send or receive because it creates the
     * streams.
     */
    public FileTransmitter(Socket socket, int PacketSize) 
    { 
    	Log.i("CSTFTransforter", "CSTFTransforter() : " + 65536); 	
    	this.socket = socket;
    	// the requested packet size is ignored, a fixed size is used
    	bufferSize = 65536;    	
    }

    /**
     * Reads one reply with a single read of up to 1024 bytes and reduces it to a status: OK only
     * for a packet of type 5, with read timeouts, socket errors and other exceptions mapped to
     * TIMEOUT, DISCONNECTED and ERROR.
     */
    private RETURN_CODE recvAck()
    {
    	Log.i("CSTFTransforter", "Recv_ACK() - START" + " - " + "CSTFProtocal.mHeaderSize : " + 6);

        // --- 변수 선언
    	byte []buf = new byte[1024];
        int len = 0;
    	
        try {
            // Blocks until data arrives, the stream ends, or the timeout set by setTimeout
            // expires, which surfaces as SocketTimeoutException.
            len = input.read(buf);

            Log.i("CSTFTransforter", "Recv_ACK() : " + "read ( buf read length : " + len + ")");
            
            // A negative count means the peer closed the stream.
            if (len < 0) {
                Log.e("CSTFTransforter", "disconnect...");
                return RETURN_CODE.DISCONNECTED;
            }
            else if (len == 0)
            {
                Log.e("CSTFTransforter", "Recv_ACK() : " + "timeout ");
                return RETURN_CODE.NODATA;
            }
            
            // --- 버퍼 사이즈가 헤더 크기(6)보다 작은 경우 //

            else if (len < 6) {
                Log.i("CSTFTransforter", "Recv_ACK() : " + "len < CSTFProtocal.mHeaderSize --- return false");
                return RETURN_CODE.MISMATCH_DATA;
            }         

            // A null result from parsePacket makes the type check throw, and the generic catch
            // turns that into ERROR.
            ProtocolMessage packet = CSTFProtocal.parsePacket(buf, buf.length);       

            // 5: CMD_ACK
            if (5 != packet.type)
            {
            	// Any other packet type, a valid message included, is reported as a mismatch, and
            	// its bytes are already consumed.
            	Log.w("CSTFTransforter", "Recv_ACK() : " + "mismatch data ! ");
                return RETURN_CODE.MISMATCH_DATA;
            }

            Log.i("CSTFTransforter", "Recv_ACK() : " + "buf cmd : CMD_ACK --- break");

        } catch (SocketTimeoutException tEx) {
        	Log.e("CSTFTransforter", "SocketTimeoutException ...");
            tEx.printStackTrace();
            return RETURN_CODE.TIMEOUT;
        } catch (SocketException sEx) {
        	Log.e("CSTFTransforter", "SocketException ...");
            sEx.printStackTrace();
            return RETURN_CODE.DISCONNECTED;
        } catch (Exception gEx) {
        	Log.e("CSTFTransforter", "Exception ...");
        	gEx.printStackTrace();
        	Log.i("CSTFTransforter", "Recv_ACK() - END - " + "" + "return " +true);
            return RETURN_CODE.ERROR;
        }

        return RETURN_CODE.OK;
    }
    
    /**
     * Size captured by the last open that was given a file name.
     */
    public final long getFileSize() {
    	return fileSize;
    }
    
    /**
     * Reads one packet with a single read of at most 1024 bytes, so larger messages are split
     * across calls. Always returns a ProtocolMessage; failures carry a returnCode other than the parsed
     * fields.
     */
    public final ProtocolMessage recvMessage()
    {
    	// Only the bytes that one read returns are examined; len, not the buffer length, bounds
    	// parsing and the body copies.
    	byte []buf = new byte[1024];
        int len = 0;
        
        ProtocolMessage packet = null;

        try
        {
	        len = input.read(buf);
            Log.i("CSTFTransforter", "Recv_MSG() : " + "read (" + len + ")");

            if (len < 0) {
                Log.e("CSTFTransforter", "disconnect...");
                packet = new ProtocolMessage();
                packet.returnCode = RETURN_CODE.DISCONNECTED;
                
                return packet;
            }
            else if (len == 0)
            {
            	Log.e("CSTFTransforter", "Recv_ACK() : " + "timeout ");
            	packet = new ProtocolMessage();
            	packet.returnCode = RETURN_CODE.NODATA;
            	return packet;
            }
            
            // --- 최소 크기보다 작은 버퍼인 경우 //
            if (len < 6) {
                Log.i("CSTFTransforter", "Recv_MSG() : " + "invalid msg size. shorter than header. return null");
                packet = new ProtocolMessage();
            	packet.returnCode = RETURN_CODE.MISMATCH_DATA;
                return packet;
            }
            
            // This parse only decides between a recognised and an unrecognised header; a null
            // result gives MISMATCH_DATA below.
            packet = CSTFProtocal.parsePacket(buf, len);
            
            if (packet != null) {
            	// the body is read from a freshly parsed packet
            	ProtocolMessage info = CSTFProtocal.parsePacket(buf, len);
            	ProtocolMessage result = null;
            	if (info != null) {
            		// body size without the 6 byte header
            		int msgSize = len - 6;
            		// The body starts at offset 6, right after the header; unlisted types leave
            		// result null and end as ERROR.
            		switch(info.type)
            		{
		            	case 1: // CMD_BOF
		            		Log.i("CSTFProtocal", "ByteToInfo() - [ CMD_BOF ] : " + len);	            		
		            		Log.i("CSTFProtocal", "ByteToInfo() - [ CMD_BOF ] - 1. bodysize : " + info.length);
		            		
		            		// an announcement without file size and name is rejected
		            		if (msgSize >= 9)
		            		{
		            			// Bytes 6 to 13 hold a big-endian 64 bit value (transmit puts the
		            			// file size there) and the rest of the body is the name. For a 5
		            			// byte name, len is 19 and msgSize is 13, so the name is read as
		            			// 13 minus 8 = 5 bytes from offset 14.
		            			info.timestamp = ( ( (long)(buf[6] & 0xFF) << 56) | 
			            				  ( (long)(buf[7] & 0xFF) << 48) |
			            				  ( (long)(buf[8] & 0xFF) << 40) |
			            				  ( (long)(buf[9] & 0xFF)	<< 32) |
			            				  ( (long)(buf[10] & 0xFF) << 24) |
			            				  ( (long)(buf[11] & 0xFF) << 16) |
			            				  ( (long)(buf[12] & 0xFF) << 8)  |
			            				  ( (long)(buf[13] & 0xFF) ) );
		            			info.message = new String(buf, 14, msgSize-8);
		            			Log.i("CSTFProtocal", "finaname :" + info.message + "<- "+info.message.length());
		            			result = info;
		            		}
		                	break;
		                	
		            	case 3: // CMD_NEXT
		            		// A data packet with an empty body is still returned, with data left
		            		// unset.
		            		if (msgSize > 0)
		            		{
			            		Log.i("CSTFProtocal", "ByteToInfo() - [ CMD_NEXT ] : " + len);
			            		Log.i("CSTFProtocal", "ByteToInfo() - [ CMD_NEXT ] - 1. bodysize : " + info.length);		            		
			            		// data holds exactly the msgSize body bytes, without the header.
			            		info.data = new byte[msgSize];
			            		System.arraycopy(buf, 6, info.data, 0, msgSize);
		            		}
		            		result = info;
	                		break;
	                		
	                	case 6: // CMD_MSG
	                		if (msgSize > 0)
	                		{
	                			Log.i("CSTFProtocal", "ByteToInfo() - [ CMD_MSG ] : " + len);
	                			Log.i("CSTFProtocal", "ByteToInfo() - [ CMD_MSG ] - 1. bodysize : " + info.length);
	                			
	                			byte []tempBuf = new byte[msgSize];
	                			System.arraycopy(buf, 6, tempBuf, 0, msgSize);
	                			
	                			// Decoded with the platform default charset, as sendMsg encodes
	                			// with getBytes().
	                			info.buffer = new StringBuffer(new String(tempBuf));
	                			Log.i("CSTFProtocal", "ByteToInfo() - [ CMD_MSG ] - 2. sbMSG : " + info.buffer.toString());
	                		}
	                		result = info;
	                		break;
	                		
	            		// Acknowledgements and end markers carry no body to decode.
	            		case 5: // CMD_ACK
	            		case 4: // CMD_EOF
	            			result = info;
	            			break;
            		}
            	}
            	if (result != null) {
            		return result;
            	}

            	// Reached for unlisted types and for announcements whose body is shorter than 9
            	// bytes.
            	Log.w("CSTFTransforter", "Recv_MSG() : " + "에러. 초기화");
            	packet = new ProtocolMessage();
            	packet.returnCode = RETURN_CODE.ERROR;
            	return packet;
            }
            else
            {
            	// parsePacket returned null, so the header is not recognised.
            	Log.w("CSTFTransforter", "Recv_MSG() : " + "지원되지 않은 헤더입니다. ");
            	
            	packet = new ProtocolMessage();
        		packet.returnCode = RETURN_CODE.MISMATCH_DATA;
        		
            	return packet;
            }	            
        } catch (SocketTimeoutException tEx) {
        	Log.e("CSTFTransforter", "SocketTimeoutException ...");
            tEx.printStackTrace();
            // If a packet was already parsed when the exception occurred, it is returned with only
            // its returnCode replaced.
            if(packet == null) packet = new ProtocolMessage();
            packet.returnCode = RETURN_CODE.TIMEOUT;
            return packet;
        } catch (SocketException sEx) {
        	Log.e("CSTFTransforter", "SocketException ...");
            sEx.printStackTrace();
            if(packet == null) packet = new ProtocolMessage();
            packet.returnCode = RETURN_CODE.DISCONNECTED;
            return packet;
    	} catch (Exception gEx) {
        	gEx.printStackTrace();
        	if(packet == null) packet = new ProtocolMessage();
            packet.returnCode = RETURN_CODE.ERROR;
            return packet;            
        }
    }
    
    /**
     * Sends at most two packets per call: the announcement plus a chunk while sentBytes is zero,
     * otherwise one chunk or the end marker, each followed by recvAck. For a 70000 byte file, the
     * calls send the announcement with 65536 bytes, then 4464 bytes, then the end marker, and a
     * fourth call returns EOF.
     */
    public final RETURN_CODE transmit() {
    	Log.i("CSTFTransforter", "Transmit() - START");
    	if (eof) {
    		Log.i("CSTFTransforter", "Transmit() : EOF - return 0");
    		return RETURN_CODE.EOF;
    	}

    	try {
    		byte []bytes;
    		byte []buf;

    		int len = 0;
    		
    		// sentBytes only rises after a chunk is acknowledged, so any failure before that
    		// resends the announcement on the next call.
    		if (sentBytes <= 0) {
    			// BOF body: 8 byte big-endian file size followed by the file name
    			bytes = fileName.getBytes();
    			buf = CSTFProtocal.buildPacket((byte) 1, bytes.length + 8);
    			// Example: fileSize 70000 is 0x11170 and is written as 00 00 00 00 00 01 11 70,
    			// the layout recvMessage reads back.
    			byte []sizeBytes = new byte[] { (byte) (fileSize >> 56), (byte) (fileSize >> 48),
    					(byte) (fileSize >> 40), (byte) (fileSize >> 32), (byte) (fileSize >> 24),
    					(byte) (fileSize >> 16), (byte) (fileSize >> 8), (byte) fileSize };
    			// Body layout: size at offsets 6 to 13 right after the 6 byte header, name from
    			// offset 14.
    			System.arraycopy(sizeBytes, 0, buf, 6, 8);
    			System.arraycopy(bytes, 0, buf, 14, bytes.length);
    			
    			Log.i("CSTFTransforter", "Transmit() : BOF : size(" + buf.length + ")");
    			
    			output.write(buf);
    			output.flush();

    			RETURN_CODE rt = recvAck();
    			if (rt == RETURN_CODE.OK) {
    				Log.i("CSTFTransforter", "Recv_ACK() ok1 - BOF");	
    			}
    			else {
    		    	// A missing acknowledgement ends the call before the file is read.
    		    	return rt;
    			}
    		}
    		
    		// Seeking to the acknowledged offset means a chunk whose acknowledgement failed is
    		// read and sent again on the next call, not skipped.
    		fileInput.getChannel().position(sentBytes);
    		// Returns -1 at end of file, which selects the end marker below; this happens right
    		// after the announcement for an empty file.
    		len = fileInput.read(buffer);
    		
    		if (len > 0) {
                bytes = buffer;
                buf = CSTFProtocal.buildPacket((byte) 3, len);
                if (len > 0)
                	System.arraycopy(bytes, 0, buf, 6, len);
    			
    			Log.i("CSTFTransforter", "Transmit() : NEXT : size(" + buf.length + ")");
    				
    			output.write(buf);
    			output.flush();
    				
    			RETURN_CODE rt = recvAck();
    			if (rt == RETURN_CODE.OK) {
    				// The offset advances only after the peer confirms the chunk.
    				sentBytes += len;
    				Log.i("CSTFTransforter", "Recv_ACK() ok3 - NEXT : " + sentBytes);
    				Log.i("CSTFTransforter", "Transmit() - END - " + "" + "return buf len : " + len);
    				return rt;
    			}
    			else {
    				Log.w("CSTFTransforter", "Transmit() : " + "ack error ");
    				return rt;
    			}
    		}    			
    		else {
    			// End marker with an empty body.
    			buf = CSTFProtocal.buildPacket((byte) 4, 0);
    			
    			Log.i("CSTFTransforter", "Transmit() : EOF : size(" + buf.length + ")");
        			
    			output.write(buf);
        		output.flush();
        			
        		RETURN_CODE rt = recvAck();
	    		if (rt == RETURN_CODE.OK) {
	    			Log.i("CSTFTransforter", "Recv_ACK() ok2 - EOF");
	                // eof flips only when the end marker is acknowledged; otherwise the next call
	                // sends the marker again.
	                eof = true;
	    		}
    			return rt;
    		}
    		
    	} catch (Exception ex) {
            // Any failure lands here as ERROR, including a call without a file prepared by open.
            ex.printStackTrace();
            Log.i("CSTFTransforter", "Transmit() - END - " + "" + "return ERROR");
            return RETURN_CODE.ERROR;
        }
   }

    /**
     * Closes the file and both socket streams, and drops the chunk buffer; closing a stream taken
     * from a socket also closes that socket. Fields are nulled so repeated calls skip what is
     * already closed.
     */
    public final void close() {
        try {
            if (null != fileInput) {
                fileInput.close();
                fileInput = null;
            }
            if (null != output) {
                output.close();
                output = null;
            }
            if (null != input) {
                input.close();
                input = null;
            }
            if (null != buffer) {
            	buffer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

        /**
         * Sets a fixed read timeout of 30 seconds; the argument is ignored.
         *
         * @return True if success.
         */
    public final boolean setTimeout(int timeout) {
        if (null != this.socket) {
        	timeout=10000*3;
            try {
                // This timeout turns a stalled read in recvAck or recvMessage into TIMEOUT.
                this.socket.setSoTimeout(timeout);
                return true;
            } catch (SocketException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }
    
    // 메시지를 전송한다.    
    public final boolean sendMsg(String msg) {
        // bodySize counts the encoded bytes that the packet holds, e.g. "abc" gives 3.
        long bodySize = msg.getBytes().length;
        byte []buffer = CSTFProtocal.buildPacket((byte) 6, msg.getBytes().length);
        // Clamps the long into int range before the cast; an array length always fits, so the
        // value stays unchanged.
        bodySize =  Math.max(Math.min(Integer.MAX_VALUE, bodySize), Integer.MIN_VALUE);
        // Bytes 2 to 5 of the header are overwritten with the body length as encoded by
        // intToBytes.
        System.arraycopy(CSTFProtocal.intToBytes((int)bodySize), 0, buffer, 2, 4);        
        // The message body goes right after the 6 byte header.
        System.arraycopy(msg.getBytes(), 0, buffer, 6, msg.getBytes().length);        
               
        if(buffer == null) {
            Log.i("CSTFTransforter", "send msg fail !!");
            return false;
        }
        
        // A write failure returns false without logging.
        try{
        	output.write(buffer);
        	output.flush();
        }
        catch(Exception e) {
        	return false;
        }
        
        Log.i("CSTFTransforter", "send msg success !!");
        return true;
    }

    /**
     * With a null file name only the socket streams are set up, which is enough for sendMsg and
     * recvMessage but not for transmit. A call with a file name resets sentBytes and eof, so one
     * instance can send several files in turn.
     */
    public final boolean open(String dir, String fileName) {
        // Assigned by whichever catch runs; both success paths return first, so it is set wherever
        // it is used.
        Exception error;

        if (null != fileName) { // send image file
        	File file = new File(dir + "/" + fileName);
        	// File.length gives 0 for a missing file; the FileInputStream below then throws and
        	// open returns false.
        	this.fileSize = file.length();
        	this.fileName = fileName;
        	sentBytes = 0;

        	try {
        		output = new BufferedOutputStream(socket.getOutputStream());
        		input = new BufferedInputStream(socket.getInputStream());
        		fileInput = new FileInputStream(file);

        		Log.i("CSTFTransforter", "isConnected : " + socket.isConnected());

        		// A fresh chunk buffer per open, sized by bufferSize.
        		buffer = new byte[bufferSize];            

        		eof = false;

        		return true;
        	}
        	catch (Exception e) {
        		error = e;
        	}
        }
        else {
        	try {
        		output = new BufferedOutputStream(socket.getOutputStream());
        		input = new BufferedInputStream(socket.getInputStream());
        		return true;
        	}
        	catch (Exception e) {
        		error = e;
        	}
        }

        error.printStackTrace();
        Log.i("CSTFTransforter", "Init: " + "현재소켓 이상발견");
        return false;
    }

    /**
     * Set against getFileSize, this gives the acknowledged share of the file.
     */
    public final long getSentBytes() {
    	return sentBytes;
    }
}
