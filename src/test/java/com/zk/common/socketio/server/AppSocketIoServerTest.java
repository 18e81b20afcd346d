/*
 * Talks to the socket.io server that the Spring context starts, at the host and port from the
 * settings. It also checks that a second server on the same port logs its bind failure.
 */
package com.zk.common.socketio.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zk.common.util.PropertiesUtil;
import com.zk.test.ContextTest;
import com.zk.test.LoggedErrors;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.BindException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;

public class AppSocketIoServerTest extends ContextTest {

	@Test
	public void chatMessageIsAnsweredByTheRegisteredListener() throws Exception {
		// A capacity of one holds the single answer, and offer never blocks the client's event
		// thread.
		BlockingQueue<Object> answers = new ArrayBlockingQueue<Object>(1);
		Socket socket = IO.socket("http://" + PropertiesUtil.getValue("socketio.url") + ":"
				+ PropertiesUtil.getValue("socketio.port"));
		socket.on("message", args -> answers.offer(args[0]));
		socket.connect();
		try {
			socket.emit("message", new JSONObject().put("userName", "me").put("message", "hi"));
			// Waits up to ten seconds for the registered listener's fixed reply, which does not
			// echo the sent user or text.
			JSONObject answer = (JSONObject) answers.poll(10, TimeUnit.SECONDS);
			assertEquals("hello", answer.getString("message"));
			assertEquals("12312", answer.getString("userName"));
		} finally {
			socket.close();
		}
	}

	@Test
	public void aServerThatCannotStartSaysSo() {
		// the context's server already listens on socketio.port
		try (LoggedErrors logged = new LoggedErrors(AppSocketIoServer.class)) {
			new AppSocketIoServer().init();
			// The bind failure is logged rather than thrown, so LoggedErrors collects it from the
			// server class's logger.
			assertTrue(logged.throwables.get(0) instanceof BindException);
		}
	}
}
