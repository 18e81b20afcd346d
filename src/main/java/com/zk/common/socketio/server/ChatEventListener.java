/*
 * Handles the "message" event: it overwrites the received object's message and user name with
 * fixed values, then sends the object back to the same client as a "message" event.
 */
package com.zk.common.socketio.server;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.listener.DataListener;
import com.zk.common.aop.annotation.SocketIoEvntListener;

@SocketIoEvntListener(name = "message")
public class ChatEventListener implements DataListener<ChatObject> {

	@Override
	public void onData(SocketIOClient client, ChatObject chatObject,
			AckRequest ackRequest) throws Exception {
		chatObject.setMessage("hello");
		chatObject.setUserName("12312");
		client.sendEvent("message", chatObject);

	}
}
