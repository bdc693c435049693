/*
 * getInstance creates the one instance and loads it from the config directory when
 * configPathBuffer is set; otherwise it starts empty with hasError true. Callers change entries
 * through the live list or saveApps, and saveDevices copies names from the online service, all in
 * memory only. Nothing reaches the file until backupFile. Every method holds the instance lock,
 * but a list taken from getDevices is then used outside it.
 */
package unnamed;

import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import kr.co.jaldaro.application.ADCGlowBoardApplication;
import kr.co.jaldaro.serverutilities.models.CanvasDevice;

/**
 * The registered canvases of config/RegDevices.xml, held in memory for the whole process: each
 * &lt;device&gt; keeps the SSID, name, hotspot password, ismyreg flag, MAC address, online name and
 * canvas mode of one canvas. AppUtils reads and writes it; the first use reads the file.
 */
public final class ADCXmlInfoManager {
	private static final String TAG = "[ ADCXmlInfoManager ]";
	private static ADCXmlInfoManager instance;

	private final ArrayList<RegisteredDevice> devices = new ArrayList<RegisteredDevice>();
	/**
	 * Starts true, so a manager that never read a file reports an error until saveApps or a
	 * successful readFile.
	 */
	private boolean error = true;

	public static synchronized ADCXmlInfoManager getInstance() {
		if (instance == null) {
			instance = new ADCXmlInfoManager();
			// Without a config path nothing is read here; a later readFile call can still load the
			// file.
			if (ADCGlowBoardApplication.configPathBuffer != null) {
				instance.readFile(ADCGlowBoardApplication.configPathBuffer.toString(), "RegDevices.xml");
			}
		}
		return instance;
	}

	/** The list itself, so that a change to an entry is written by the next backupFile. */
	public synchronized ArrayList<RegisteredDevice> getDevices() {
		return devices;
	}

	/** Replaces the list with a copy of the given one, ready to be written. */
	public synchronized void saveApps(ArrayList<RegisteredDevice> list) {
		// Copying before clear keeps the entries when the caller passes this manager's own list;
		// clearing first would empty both.
		ArrayList<RegisteredDevice> copy = new ArrayList<RegisteredDevice>(list);
		devices.clear();
		devices.addAll(copy);
		error = false;
	}

	/** The entry whose name, or whose name on the online service, is the key. */
	public synchronized RegisteredDevice findApp(String key) {
		for (RegisteredDevice device : devices) {
			// The first match in list order wins. An empty key matches any entry whose name or
			// server name was missing from the file, because attr stored "".
			if (device.getName2().equals(key) || device.getServerName().equals(key)) {
				return device;
			}
		}
		return null;
	}

	/** The entry of the canvas whose hotspot has this SSID. */
	public synchronized RegisteredDevice findDevice(String ssid) {
		for (RegisteredDevice device : devices) {
			if (device.getSSID2().equals(ssid)) {
				return device;
			}
		}
		return null;
	}

	public synchronized void removeDevice(String key) {
		// When nothing matches, findApp gives null and remove is asked to drop null.
		devices.remove(findApp(key));
	}

	/** Keeps the online service's name of each canvas whose MAC address the unit list names. */
	public synchronized void saveDevices(ArrayList<CanvasDevice> units) {
		if (units == null) {
			return;
		}
		for (CanvasDevice unit : units) {
			for (RegisteredDevice device : devices) {
				// Units without a MAC are skipped. The match ignores case, so "AA:BB:CC:DD:EE:FF"
				// meets "aa:bb:cc:dd:ee:ff"; every entry with that MAC gets the name, and the
				// error flag is left as it was.
				if (unit.unitMac != null && unit.unitMac.equalsIgnoreCase(device.getMacAddress())) {
					device.serverName = unit.unitName;
				}
			}
		}
	}

	/** True while there is no list to write: the last read found no readable file and none was set since. */
	public synchronized boolean hasError() {
		return error;
	}

	/** Reads dir/name into the list; a missing or broken file leaves the list empty. */
	public synchronized boolean readFile(String dir, String name) {
		// Cleared and flagged first, so every early return or failure leaves an empty list with
		// hasError true.
		devices.clear();
		error = true;
		File file = new File(dir, name);
		// A missing file throws nothing and is not logged.
		if (!file.exists()) {
			return false;
		}
		try (InputStream in = new FileInputStream(file)) {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG && "device".equals(parser.getName())) {
					// attr turns a missing attribute into "", and Integer.parseInt("") throws. So
					// a device without ismyreg or canvasmode lands in the catch and empties the
					// whole list, not just that entry.
					RegisteredDevice device = new RegisteredDevice(attr(parser, "ssid"), attr(parser, "name"),
							attr(parser, "password"), Integer.parseInt(attr(parser, "ismyreg")));
					device.setMacAddress(attr(parser, "mac"));
					device.serverName = attr(parser, "servername");
					device.canvasMode = Integer.parseInt(attr(parser, "canvasmode"));
					devices.add(device);
				}
			}
			// Reached only when the whole document parsed.
			error = false;
		} catch (Exception e) {
			Log.d(TAG, "readFile() - " + e);
			devices.clear();
		}
		return !error;
	}

	/** Writes the list to dir/name. */
	public synchronized boolean backupFile(String dir, String name) {
		// Creates a missing directory; does nothing when it already exists.
		new File(dir).mkdirs();
		try (OutputStream out = new FileOutputStream(new File(dir, name))) {
			XmlSerializer xml = Xml.newSerializer();
			xml.setOutput(out, "UTF-8");
			xml.startDocument("UTF-8", true);
			xml.startTag(null, "RegDevices");
			// Each entry becomes one device element whose attribute names match what readFile
			// looks for, so a written file reads back.
			for (RegisteredDevice device : devices) {
				xml.startTag(null, "device");
				xml.attribute(null, "ssid", device.getSSID2());
				xml.attribute(null, "name", device.getName2());
				xml.attribute(null, "password", device.getPassword2());
				xml.attribute(null, "ismyreg", String.valueOf(device.getIsMyReg2()));
				// A null MAC is written as an empty attribute and reads back as "" rather than
				// null.
				xml.attribute(null, "mac", device.getMacAddress() == null ? "" : device.getMacAddress());
				xml.attribute(null, "servername", device.getServerName());
				xml.attribute(null, "canvasmode", String.valueOf(device.canvasMode));
				xml.endTag(null, "device");
			}
			xml.endTag(null, "RegDevices");
			xml.endDocument();
			return true;
		} catch (Exception e) {
			Log.d(TAG, "backupFile() - " + e);
			return false;
		}
	}

	/**
	 * Missing attributes come back as "" so the getters and comparisons above never meet null from
	 * a read.
	 */
	private static String attr(XmlPullParser parser, String name) {
		String value = parser.getAttributeValue(null, name);
		return value == null ? "" : value;
	}
}
