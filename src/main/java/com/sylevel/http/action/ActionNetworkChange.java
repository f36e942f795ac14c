package com.sylevel.http.action;

/**
 * 网络切换事件: the new network type ("WiFi", the train Wi-Fi name, "2G"/"3G"/"4G") and the device ip.
 */
public class ActionNetworkChange extends BaseAction {

	private String networkType = "";
	private String ip = "";

	public ActionNetworkChange(String eventId) {
		super(eventId);
	}

	public String getNetworkType() {
		return this.networkType;
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	public String getIp() {
		return this.ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}
}
