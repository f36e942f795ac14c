package com.sylevel.http.action;

/**
 * 功能事件日志: one user or app event, written as a JSON line by ActionManager.
 */
public class BaseAction {

	private String eventId;
	private long time;

	public BaseAction(String eventId) {
		this.eventId = eventId;
		this.time = System.currentTimeMillis();
	}

	public String getEventId() {
		return this.eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public long getTime() {
		return this.time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
