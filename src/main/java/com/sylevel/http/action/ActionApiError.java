/*
 * Action record for a failed API call. It holds the URL, error text and HTTP code as strings that
 * default to empty, and passes the event id to BaseAction.
 */
package com.sylevel.http.action;

public class ActionApiError extends BaseAction{
	private String apiUrl = "";
	private String error = "";
	private String httpCode = "";
	public ActionApiError(String eventId) {
		super(eventId);
	}
	public ActionApiError(String eventId, String location, String error, String httpCode) {
		super(eventId);
		// The location argument is stored as the API URL.
		this.apiUrl = location;
		this.error = error;
		this.httpCode = httpCode;
	}
	public String getApiUrl() {
		return this.apiUrl;
	}
	public void setApiUrl(String apiUrl) {
		this.apiUrl = apiUrl;
	}
	public String getError() {
		return this.error;
	}
	public void setError(String error) {
		this.error = error;
	}
	public String getHttpCode() {
		return this.httpCode;
	}
	public void setHttpCode(String httpCode) {
		this.httpCode = httpCode;
	}

}
