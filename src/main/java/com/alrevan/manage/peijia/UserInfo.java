package com.alrevan.manage.peijia;

import java.io.Serializable;

/**
 * The user of an order or of a bank account: id, staff name, login name and face picture.
 */
public class UserInfo implements Serializable {
	private Long id;
	/**
	 * name is the staff name and uname the login name; keep them apart when filling.
	 */
	private String name, uname, facepath;

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	public String getFacepath() {
		return facepath;
	}
	public void setFacepath(String facepath) {
		this.facepath = facepath;
	}
}
