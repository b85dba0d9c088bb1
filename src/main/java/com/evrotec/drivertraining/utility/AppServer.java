/*
 * Holds the settings of one server entry that AppSetting fills from the downloaded settings XML:
 * its name, id, base URL, flags, note and upgrade data. needUpdate compares the stored version
 * numbers with the installed app's versionCode.
 */
package com.evrotec.drivertraining.utility;

import com.evrotec.android.common.AndroidHelper;

public class AppServer {

	private String _ServerName;

	private String _ServerUrl;

	private String _ServerId;

	/**
	 * Stays false unless set, but AppSetting sets it to true for every entry whose Enabled
	 * attribute is not exactly "false".
	 */
	private boolean _enabled;

	/**
	 * Filled from the Upgrade element's Version attribute, so it is 0 when an entry has no Upgrade
	 * child.
	 */
	private int _version;

	private String upgradeUrl;

	private int _minVersion;

	private boolean _showSim;

	private String _Note;

	private boolean _enableRegster;
	
	public boolean is_enableRegster() {
		return _enableRegster;
	}

	public void set_enableRegster(boolean _enableRegster) {
		this._enableRegster = _enableRegster;
	}

	public String get_Note() {
		return _Note;
	}

	public void set_Note(String _Note) {
		this._Note = _Note;
	}

	public boolean is_showSim() {
		return _showSim;
	}

	public void set_showSim(boolean _showSim) {
		this._showSim = _showSim;
	}

	public int get_minVersion() {
		return _minVersion;
	}

	public void set_minVersion(int _minVersion) {
		this._minVersion = _minVersion;
	}

	public int get_version() {
		return _version;
	}

	public void set_version(int _version) {
		this._version = _version;
	}

	public String getUpgradeUrl() {
		return upgradeUrl;
	}

	public void setUpgradeUrl(String upgradeUrl) {
		this.upgradeUrl = upgradeUrl;
	}

	public boolean is_enabled() {
		return _enabled;
	}

	public void set_enabled(boolean _enabled) {
		this._enabled = _enabled;
	}

	public String get_ServerId() {
		return _ServerId;
	}

	public void set_ServerId(String _ServerId) {
		this._ServerId = _ServerId;
	}

	public String get_ServerName() {
		return _ServerName;
	}

	public void set_ServerName(String _ServerName) {
		this._ServerName = _ServerName;
	}

	public String get_ServerUrl() {
		return _ServerUrl;
	}

	public void set_ServerUrl(String _ServerUrl) {
		this._ServerUrl = _ServerUrl;
	}

	/**
	 * True when the advertised version is below the minimum or above the installed versionCode;
	 * e.g. version 12, minimum 10, installed 11 gives false || (12 > 11), so true.
	 */
	public boolean needUpdate() {
		return (get_version() < get_minVersion())
				|| (get_version() > AndroidHelper.getPackageInfo().versionCode);
	}

}
