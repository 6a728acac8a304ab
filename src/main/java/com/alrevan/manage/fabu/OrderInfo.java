package com.alrevan.manage.fabu;

/**
 * One booking of a training slot: its id and the student's name.
 */
public class OrderInfo {
	private Long id;
	private String name;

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
}
