/*
 * Mutable record of ten String fields, each exposed through a plain getter and setter, with no
 * validation or derived values.
 */
package com.melrinia.bean;

public class BeanXiaoshuoOrder {

	/**
	 * Every field starts as an empty string, so getters return "" rather than null on a new
	 * object; a setter given null does store null, after which that getter returns null.
	 */
	private String nodeId = "";
	private String nodeTitle = "";
	private String fromTime = "";
	private String iconUrl = "";
	private String metaDescription = "";
	private String authorname = "";
	private String bookType = "";
	/**
	 * allwords and countChapter are kept as text; nothing parses them, so a caller wanting numbers
	 * must parse them and handle text that is not a number.
	 */
	private String allwords = "";
	private String countChapter = "";
	private String fromChannel = "";

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getNodeTitle() {
		return nodeTitle;
	}

	public void setNodeTitle(String nodeTitle) {
		this.nodeTitle = nodeTitle;
	}

	public String getFromTime() {
		return fromTime;
	}

	public void setFromTime(String fromTime) {
		this.fromTime = fromTime;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getMetaDescription() {
		return metaDescription;
	}

	public void setMetaDescription(String metaDescription) {
		this.metaDescription = metaDescription;
	}

	public String getAuthorname() {
		return authorname;
	}

	public void setAuthorname(String authorname) {
		this.authorname = authorname;
	}

	public String getBookType() {
		return bookType;
	}

	public void setBookType(String bookType) {
		this.bookType = bookType;
	}

	public String getAllwords() {
		return allwords;
	}

	public void setAllwords(String allwords) {
		this.allwords = allwords;
	}

	public String getCountChapter() {
		return countChapter;
	}

	public void setCountChapter(String countChapter) {
		this.countChapter = countChapter;
	}

	public String getFromChannel() {
		return fromChannel;
	}

	public void setFromChannel(String fromChannel) {
		this.fromChannel = fromChannel;
	}

}
