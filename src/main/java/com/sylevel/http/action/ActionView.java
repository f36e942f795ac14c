/*
 * Holds one page visit for the action log: event id, module, view and from-view names with their
 * parameters, title, and start and end times. The constructor assigns a random serial id and sets
 * the start time to now. ActionManager creates one per module, changes its event id and times on
 * each enter and leave, and writes it out each time.
 */
package com.sylevel.http.action;

import java.util.UUID;

/**
 * 页面日志
 *
 */
public class ActionView {

	private String eventId;
    private String serialId; // 序列号
	private String module;
	private String viewName;
	private String viewParam;
	private String fromView;
	private String fromViewParam;
	private long viewStart;
	/**
	 * Stays 0 until ActionManager.unregister sets it on leave.
	 */
	private long viewEnd;
	private String title;

	public ActionView(String eventId, String module) {
		super();
		this.eventId = eventId;
        this.module = module;
        // A UUID with its hyphens removed gives a 32-character hex id that is unique per instance.
        this.serialId = UUID.randomUUID().toString().replace("-", "");
		// Defaults to the time of construction; ActionManager.register overwrites it on every
		// entry.
		this.viewStart = System.currentTimeMillis();

	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getEventId() {
		return this.eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public String getSerialId() {
        return serialId;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    public String getModule() {
		return this.module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getViewName() {
		return this.viewName;
	}

	public void setViewName(String viewName) {
		this.viewName = viewName;
	}

	public String getViewParam() {
		return this.viewParam;
	}

	public void setViewParam(String viewParam) {
		this.viewParam = viewParam;
	}

	public String getFromView() {
		return this.fromView;
	}

	public void setFromView(String fromView) {
		this.fromView = fromView;
	}

	public String getFromViewParam() {
		return this.fromViewParam;
	}

	public void setFromViewParam(String fromViewParam) {
		this.fromViewParam = fromViewParam;
	}

	public long getViewStart() {
		return this.viewStart;
	}

	public void setViewStart(long viewStart) {
		this.viewStart = viewStart;
	}

	public long getViewEnd() {
		return this.viewEnd;
	}

	public void setViewEnd(long viewEnd) {
		this.viewEnd = viewEnd;
	}

}
