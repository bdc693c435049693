package canvasdevice;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import at.markushi.circlebutton.R;
import kr.co.jaldaro.devices.stf.CSTFProtocal;
import unnamed.AppConfig;
import unnamed.ProtocolMessage;

/**
 * Stand-in for the canvas display device, which is not rebuilt here. A TCP server on
 * 127.0.0.1:9090 that speaks the device's side of the app's seven sessions in the app's STF framing
 * (CSTFProtocal headers, one MSG packet for each text, an ACK after each file packet):
 * mode:checkapkversion (need2update:yes when the offered player is newer than its own),
 * mode:sendcontents and mode:canvassettings (keeps the file it receives in its folder),
 * mode:registration and mode:is_success_reg (decrypts the new hotspot password with the key of its
 * SSID and answers reg_success_ok^MAC, or reg_fail_ok when it cannot or is told to refuse),
 * mode:reg_release (forgets the registration) and mode:getmacaddr (macaddr:MAC). Told to stay
 * silent, it takes the connection and never answers.
 */
public final class CanvasDeviceStandIn {

	public static final int PORT = 9090;

	private final File folder;
	private final String ssid;
	private final String mac;
	private final List<String> sessions = Collections.synchronizedList(new ArrayList<String>());
	private volatile int playerVersionCode = 0;
	private volatile boolean refuseRegistration = false;
	private volatile boolean silent = false;
	private volatile String hotspotPassword = null;
	private volatile String registrationNumber = null;
	private ServerSocket server;
	private Thread thread;

	/** A device whose hotspot is named ssid, that keeps what it receives in folder. */
	public CanvasDeviceStandIn(File folder, String ssid, String mac) {
		this.folder = folder;
		this.ssid = ssid;
		this.mac = mac;
	}

	public CanvasDeviceStandIn start() throws IOException {
		folder.mkdirs();
		ServerSocket socket = new ServerSocket();
		socket.setReuseAddress(true);
		try {
			socket.bind(new InetSocketAddress("127.0.0.1", PORT));
		} catch (IOException e) {
			socket.close();
			throw e;
		}
		server = socket;
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				serve();
			}
		}, "canvas-device");
		thread.setDaemon(true);
		thread.start();
		return this;
	}

	public void stop() throws Exception {
		server.close();
		thread.join(5000);
	}

	public void setPlayerVersionCode(int versionCode) {
		playerVersionCode = versionCode;
	}

	public void setRefuseRegistration(boolean refuse) {
		refuseRegistration = refuse;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	/** The mode messages of the sessions served so far, in order. */
	public List<String> sessions() {
		return new ArrayList<String>(sessions);
	}

	public File file(String name) {
		return new File(folder, name);
	}

	public String hotspotPassword() {
		return hotspotPassword;
	}

	public String registrationNumber() {
		return registrationNumber;
	}

	private void serve() {
		while (!server.isClosed()) {
			try (Socket socket = server.accept()) {
				session(new DataInputStream(socket.getInputStream()), socket.getOutputStream());
			} catch (IOException e) {
				if (!server.isClosed()) {
					System.out.println("canvas device: " + e);
				}
			}
		}
	}

	private void session(DataInputStream in, OutputStream out) throws IOException {
		String mode = text(read(in));
		sessions.add(mode);
		if (silent) {
			while (in.read() >= 0) {
				// the app gives up and closes the connection
			}
			return;
		}
		if (mode.equals("mode:checkapkversion")) {
			send(out, "mode:matched");
			String offered = text(read(in));
			int versionCode = Integer.parseInt(offered.substring(offered.indexOf(':') + 1).trim());
			send(out, versionCode > playerVersionCode ? "need2update:yes" : "need2update:no");
		} else if (mode.equals("mode:sendcontents") || mode.equals("mode:canvassettings")) {
			send(out, "mode:matched");
			receiveFile(in, out);
		} else if (mode.equals("mode:registration")) {
			send(out, "mode:matched");
			String value = text(read(in));
			text(read(in)); // mode:is_success_reg
			send(out, register(value.substring("mode:".length())) ? "mode:reg_success_ok^" + mac : "mode:reg_fail_ok");
		} else if (mode.equals("mode:reg_release")) {
			send(out, "mode:matched");
			hotspotPassword = null;
			registrationNumber = null;
		} else if (mode.equals("mode:getmacaddr")) {
			send(out, "macaddr:" + mac);
		}
	}

	/** value is the Base64 AES value, then ':' and the registration number when the SSID has a version. */
	private boolean register(String value) {
		if (refuseRegistration) {
			return false;
		}
		int colon = value.indexOf(':');
		String encrypted = colon < 0 ? value : value.substring(0, colon);
		try {
			String key = R.genEncriptionKey(ssid, AppConfig.ssidPrefix, AppConfig.version5SsidPrefix);
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"));
			hotspotPassword = new String(cipher.doFinal(Base64.getMimeDecoder().decode(encrypted)));
			registrationNumber = colon < 0 ? null : value.substring(colon + 1);
			return true;
		} catch (Exception e) {
			System.out.println("canvas device: registration value not readable: " + e);
			return false;
		}
	}

	private void receiveFile(DataInputStream in, OutputStream out) throws IOException {
		ProtocolMessage bof = read(in);
		if (bof.type != 1) {
			throw new IOException("expected BOF, got type " + bof.type);
		}
		String name = new String(bof.data, 8, bof.data.length - 8);
		ack(out);
		try (FileOutputStream file = new FileOutputStream(new File(folder, name))) {
			for (ProtocolMessage packet = read(in); packet.type != 4; packet = read(in)) {
				file.write(packet.data);
				ack(out);
			}
		}
		ack(out);
	}

	private static ProtocolMessage read(DataInputStream in) throws IOException {
		byte[] header = new byte[6];
		in.readFully(header);
		ProtocolMessage packet = CSTFProtocal.parsePacket(header, header.length);
		if (packet == null) {
			throw new IOException("not an STF packet");
		}
		packet.data = new byte[packet.length];
		in.readFully(packet.data);
		return packet;
	}

	private static String text(ProtocolMessage packet) throws IOException {
		if (packet.type != 6) {
			throw new IOException("expected MSG, got type " + packet.type);
		}
		return new String(packet.data);
	}

	private static void send(OutputStream out, String message) throws IOException {
		byte[] body = message.getBytes();
		byte[] packet = CSTFProtocal.buildPacket((byte) 6, body.length);
		System.arraycopy(body, 0, packet, 6, body.length);
		out.write(packet);
		out.flush();
	}

	private static void ack(OutputStream out) throws IOException {
		out.write(CSTFProtocal.buildPacket((byte) 5, 0));
		out.flush();
	}
}
