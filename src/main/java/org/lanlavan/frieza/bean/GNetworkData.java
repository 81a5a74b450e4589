/*
 * A stored push waiting in the offline queue. It keeps the message, the absolute path it goes to
 * and the form key it is posted under, and the store generates its id.
 */
package org.lanlavan.frieza.bean;

import org.lanlavan.frieza.annotation.AutoIncrement;
import org.lanlavan.frieza.annotation.Entity;
import org.lanlavan.frieza.annotation.PrimaryKey;

/**
 * A push kept by the offline queue: the message, the absolute path and the form key it goes
 * under.
 */
@Entity
public class GNetworkData {

	@PrimaryKey
	@AutoIncrement
	private long id;
	private String msg;
	private String path;
	/**
	 * The key the message is posted under in the form.
	 */
	private String postTag;

	/**
	 * Empty constructor, alongside the full one, for code that fills the fields through the
	 * setters.
	 */
	public GNetworkData() {
	}

	/**
	 * The id is not set here; the store generates it on insert.
	 */
	public GNetworkData(String msg, String path, String postTag) {
		this.msg = msg;
		this.path = path;
		this.postTag = postTag;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPostTag() {
		return postTag;
	}

	public void setPostTag(String postTag) {
		this.postTag = postTag;
	}
}
