package com.sylevel.http.action;

/**
 * One log record: its type ("page" for an ActionView, "action" for a BaseAction) and the record
 * itself.
 */
public class ActionType {

	private String type;
	private Object data;

	public ActionType(String type, Object data) {
		this.type = type;
		this.data = data;
	}

	public String getType() {
		return this.type;
	}

	public Object getData() {
		return this.data;
	}
}
