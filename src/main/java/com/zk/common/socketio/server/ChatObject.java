package com.zk.common.socketio.server;

/**
 * The JSON body of a chat event: {"userName": ..., "message": ...}.
 */
public class ChatObject {

	/**
	 * The field names are the JSON keys, so renaming either one changes the event's body.
	 */
	private String userName;
	private String message;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
