/*
 * Builds the list of servers from a settings XML document fetched over HTTP and cached in a file
 * in the app's external files area. If the download, parse or write fails, it parses the cached
 * file instead. It then restores the saved server choice and student id and name from the default
 * SharedPreferences. All state lives in static fields that stay null until initServers runs, so
 * getServers and getCurrentServer depend on that call coming first. Each setter writes through to
 * the same preference keys that initServers reads back.
 */
package com.evrotec.drivertraining.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evrotec.android.common.MainApplication;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class AppSetting {

	/**
	 * Preference key for the selected server's id. setCurrentServer writes it and initServers
	 * reads it.
	 */
	public static String SavedRegionCode = "SavedRegionCode";

	/**
	 * Replaced by a new list on every initServers call, and null before the first one.
	 */
	static List<AppServer> Servers;

	private static AppServer currentServer = null;

	private static String student_id = null;
	private static String student_name = null;
	
	public static List<AppServer> getServers() {
		return Servers;
	}

	public static String getStudent_name() {
		return student_name;
	}

	/**
	 * commit() writes synchronously, so the name is on disk before this returns. initServers
	 * reloads it from the "SaveStudentName" key.
	 */
	public static void setStudent_name(String student_name) {
		AppSetting.student_name = student_name;
        SharedPreferences.Editor sharedata = PreferenceManager
				.getDefaultSharedPreferences(MainApplication.getInstance())
				.edit();
        sharedata.putString("SaveStudentName", student_name);
		sharedata.commit();
	}

	public static String getStudent_id() {
		return student_id;
	}

	/**
	 * Same write-through pattern as setStudent_name, under the "SaveStudentId" key.
	 */
	public static void setStudent_id(String id) {
		AppSetting.student_id = id;
        SharedPreferences.Editor sharedata = PreferenceManager
				.getDefaultSharedPreferences(MainApplication.getInstance())
				.edit();
        sharedata.putString("SaveStudentId", id);
		sharedata.commit();
	}

	public static AppServer getCurrentServer() {
		return currentServer;
	}

	/**
	 * False before any server is chosen, and false when the chosen entry's Enabled attribute was
	 * exactly "false".
	 */
	public static boolean currentServerAvailable() {
		return currentServer != null && currentServer.is_enabled();
	}

	/**
	 * server must be non-null, because its id is read before the field is assigned.
	 */
	public static void setCurrentServer(AppServer server) {
		SharedPreferences.Editor sharedata = PreferenceManager
				.getDefaultSharedPreferences(MainApplication.getInstance())
				.edit();
		sharedata.putString(SavedRegionCode, server.get_ServerId());
		sharedata.commit();
		AppSetting.currentServer = server;
	}

	/**
	 * Throws only when the remote fetch or any step after it fails and no cached file exists. In
	 * that case the original exception is rethrown and Servers stays an empty list.
	 */
	public static void initServers(Context context) throws Exception {
		Servers = new ArrayList<AppServer>();
		// App-specific external directory named "mounted"; the cached copy of the settings lives
		// there.
		File sdfolder = MainApplication.getInstance()
				.getExternalFilesDir("mounted");

		File xmlfile = new File(sdfolder, "driver_train_app_setting.xml");
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// the settings file comes over the network: keep external entities out
		try {
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException ignored) {
			// parser does not support these features
		}
		// Entity references are left as nodes rather than expanded into text.
		dbf.setExpandEntityReferences(false);
		DocumentBuilder dbBuilder = dbf.newDocumentBuilder();

		Document doc = null;
		try {
			String xml_content = HttpUtils
					.getString("https://config.example/upgrade/driver_train_app_setting.xml");
			// parsed before it replaces the cached copy, so a bad download leaves that copy whole
			doc = dbBuilder.parse(new ByteArrayInputStream(xml_content.getBytes("UTF-8")));
			if (!xmlfile.exists()) // 若文件不存在，则新建文件
				xmlfile.createNewFile();

			OutputStreamWriter out = new OutputStreamWriter(
					new FileOutputStream(xmlfile), "UTF-8");
			try {
				out.write(xml_content);
				out.flush();
			} finally {
				// Closed in finally, so the stream is released even when write or flush throws.
				out.close();
			}
		} catch (Exception ex) {
			// Every failure in the try block lands here, including download, parse and file-write
			// errors.
			if (xmlfile.exists()) {
				doc = dbBuilder.parse(xmlfile);
			} else {
				throw ex;
			}
		}
		Element root = doc.getDocumentElement();
		// Only the first Server element is used; each of its element children is one server entry.
		NodeList server_list_nodes = root.getElementsByTagName("Server");
		if (server_list_nodes.getLength() == 0) {
			// With no Server element the list stays empty, and the preference restore below is
			// skipped, so the student fields keep their old values.
			return;
		}
		Node servers = server_list_nodes.item(0);
		NodeList server_nodes = servers.getChildNodes();
		for (int i = 0; i < server_nodes.getLength(); i++) {
			Node node = server_nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				if (node instanceof Element) {
					Element element = (Element) node;
					String server_name = element.getAttribute("ServerName");
					String server_id = element.getAttribute("ServerId");
					String server_url = element.getAttribute("ServerUrl");
					String enabled = element.getAttribute("Enabled");
					String show_sim = element.getAttribute("ShowSim");
					String note = element.getAttribute("Note");
					String register = element.getAttribute("EnableRegister");

					AppServer server = new AppServer();
					server.set_ServerName(server_name);
					server.set_ServerUrl(server_url);
					server.set_Note(note);
					server.set_ServerId(server_id);
					// getAttribute returns "" for a missing attribute, so Enabled and ShowSim
					// count as true unless they are exactly "false". EnableRegister must instead
					// be exactly "true".
					if (!"false".equals(enabled)) {
						server.set_enabled(true);
					}
					if (!"false".equals(show_sim)) {
						server.set_showSim(true);
					}
					if ("true".equals(register)) {
						server.set_enableRegster(true);
					}

					NodeList upgrade_list_nodes = element
							.getElementsByTagName("Upgrade");
					// Only the first Upgrade element is read. Each of its element children
					// overwrites the version fields, so the last child wins.
					if (upgrade_list_nodes.getLength() > 0) {
						Node upgrades = upgrade_list_nodes.item(0);
						NodeList upgrade_nodes = upgrades.getChildNodes();

						for (int k = 0; k < upgrade_nodes.getLength(); k++) {
							Node upgrade_node = upgrade_nodes.item(k);
							if (upgrade_node.getNodeType() == Node.ELEMENT_NODE) {
								Element upgrade_element = (Element) upgrade_node;
								String version = upgrade_element
										.getAttribute("Version");
								int version_code = 0;
								// A dotted version is truncated and raised by one: "2.5" becomes 2
								// + 1 = 3, while a plain "7" stays 7. A missing or non-numeric
								// value throws NumberFormatException out of initServers, because
								// this loop is outside the fallback try.
								if (version.indexOf(".") >= 0) {
									version_code = (int)Float.parseFloat(version) + 1;
								}
								else
								{
									version_code = Integer.parseInt(version);
								}
								String minversion = upgrade_element
										.getAttribute("MinVersion");
								String upgrade_url = upgrade_element
										.getAttribute("UpgradeUrl");
								server.set_version(version_code);
								server.setUpgradeUrl(upgrade_url);
								// MinVersion must be integer text for the same reason.
								server.set_minVersion(Integer.parseInt(minversion));
							}
						}
					}
					Servers.add(server);
				}
			}
		}
		SharedPreferences shared = PreferenceManager
				.getDefaultSharedPreferences(MainApplication.getInstance());
		String server_id = shared.getString(SavedRegionCode, null);
		student_id = shared.getString("SaveStudentId", null);
		student_name = shared.getString("SaveStudentName", null);
		// If no id was saved, currentServer keeps whatever value it already had.
		if (server_id != null) {
			for (AppServer server : Servers) {
				// A match goes through setCurrentServer, which writes the same id back. If several
				// entries share an id, the last one in document order becomes current.
				if (server.get_ServerId().equals(server_id)) {
					setCurrentServer(server);
				}
			}
		}

	}
}
