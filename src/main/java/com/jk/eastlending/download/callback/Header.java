/*
 * Mutable name–value pair for one HTTP header; the constructor fills both fields through the
 * setters, and either may be null.
 */
package com.jk.eastlending.download.callback;

/**
 * 请求头对象
 */
public class Header {
	private String name = null;
	private String value = null;

	public Header(String n, String v) {
		setName(n);
		setValue(v);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
