/*
 * Lists the event class names found in the app's XML config asset. The first context passed to
 * getInstanceAndInit is kept and used for every later read. Each call to loadXmlConfiguration
 * re-reads and re-parses the asset.
 */
package edu.zentetec.msf.manager;

import android.content.Context;

import edu.zentetec.msf.log.MsfLog;
import edu.zentetec.msf.utils.ConfigConstants;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads the app's msfConfig.xml asset.
 */
public class MsfConfigurationManager {

	private static final String TAG_EVENT = "event";

	private static MsfConfigurationManager instance = new MsfConfigurationManager();
	/**
	 * Becomes true on the first getInstanceAndInit call, after which the stored context never
	 * changes.
	 */
	private static boolean init = false;

	private Context context;

	private MsfConfigurationManager() {}

	/**
	 * Only the first call's context is stored; later calls return the same instance and ignore
	 * their argument.
	 */
	public static MsfConfigurationManager getInstanceAndInit(Context context) {
		if (!init) {
			instance.context = context;
			init = true;
		}
		return instance;
	}

	/**
	 * @return the event class names listed under the config root, or an empty list when there is
	 *         no such file or it cannot be read
	 */
	public List<String> loadXmlConfiguration() {
		List<String> classes = new ArrayList<String>();
		try {
			InputStream in = context.getAssets().open(ConfigConstants.XML_CONFIG_FILE_NAME);
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			in.close();
			// A root with any other tag yields an empty list, with nothing logged.
			if (ConfigConstants.TAG_CONFIG.equals(root.getTagName())) {
				// Matches event elements at any depth under the root, in document order.
				NodeList events = root.getElementsByTagName(TAG_EVENT);
				for (int i = 0; i < events.getLength(); i++)
					classes.add(events.item(i).getTextContent().trim());
			}
		} catch (IOException e) {
			MsfLog.w("No readable " + ConfigConstants.XML_CONFIG_FILE_NAME + ": " + e.getMessage());
		} catch (SAXException e) {
			MsfLog.e("Malformed " + ConfigConstants.XML_CONFIG_FILE_NAME, e);
		} catch (ParserConfigurationException e) {
			MsfLog.e("No XML parser", e);
		}
		return classes;
	}
}
