/*
 * Starts a netty-socketio server when init() runs. The host comes from socketio.url, or from the
 * local host address when that property is blank, and the port comes from socketio.port. Each
 * class marked with @SocketIoEvntListener that is a DataListener is instantiated and bound to an
 * event name, with payloads decoded as ChatObject. Any setup failure is logged and leaves the
 * server unstarted, and getServer() then returns whatever was built, which is null if setup failed
 * before construction.
 */
package com.zk.common.socketio.server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.listener.ConnectListener;
import com.corundumstudio.socketio.listener.DataListener;
import com.zk.common.aop.annotation.SocketIoEvntListener;
import com.zk.common.bean.InitRunnable;
import com.zk.common.util.ClassUtil;
import com.zk.common.util.PropertiesUtil;

import java.net.InetAddress;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Service;

@Service
public class AppSocketIoServer implements InitRunnable {

	private static Logger logger = Logger.getLogger(AppSocketIoServer.class);

	SocketIOServer server;

	@Override
	public void init() {
		try {
			Configuration config = new Configuration();
			// A missing value and an empty one both fall back to the local address, and that
			// address is also passed to setPropertyToInit under the same key.
			if ("".equals(PropertiesUtil.getValue("socketio.url"))
					|| PropertiesUtil.getValue("socketio.url") == null) {
				PropertiesUtil.setPropertyToInit("socketio.url",
						InetAddress.getLocalHost().getHostAddress());
				config.setHostname(InetAddress.getLocalHost().getHostAddress());
			} else {
				config.setHostname(PropertiesUtil.getValue("socketio.url"));
			}

			// A missing or non-numeric port makes parseInt throw, and the outer catch logs it, so
			// no server is created.
			config.setPort(Integer
					.parseInt(PropertiesUtil.getValue("socketio.port")));
			// rebinds the port while connections of a previous run still linger in TIME_WAIT
			config.getSocketConfig().setReuseAddress(true);
			server = new SocketIOServer(config);
			// The body is empty, so a connecting client triggers no work here.
			server.addConnectListener(new ConnectListener() {

				@Override
				public void onConnect(SocketIOClient client) {
				}
			});

			Set<Class<?>> listenerClasses = ClassUtil
					.getTypesAnnotatedWith(SocketIoEvntListener.class);
			for (Class<?> listenerClass : listenerClasses) {
				String name = listenerClass.getAnnotation(SocketIoEvntListener.class)
						.name();
				// Without an explicit name the simple class name is used; ChatEventListener sets
				// "message", so it is not affected.
				if ("".equals(name))
					name = listenerClass.getSimpleName();
				try {
					// Each class needs an accessible no-arg constructor. The instance tested here
					// is discarded and a second one is registered, and a class that is not a
					// DataListener is skipped silently.
					if (listenerClass.newInstance() instanceof DataListener)
						server.addEventListener(name, ChatObject.class,
								(DataListener<ChatObject>) listenerClass.newInstance());
				} catch (InstantiationException e) {
					// A failure for one class is printed and the loop goes on with the next class.
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
			server.start();
		} catch (Exception e) {
			// The exception does not reach the caller, so init() returns normally even when no
			// server is running.
			logger.error("socketio server not started", e);
		}
	}

	public SocketIOServer getServer() {
		return server;
	}
}
