/*
 * Collects the throwables logged by one class through a log4j appender, attached in the
 * constructor and removed by close, so it fits try-with-resources.
 */
package com.zk.test;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

/**
 * The throwables a class logs, from construction until close.
 */
public class LoggedErrors extends AppenderSkeleton implements AutoCloseable {

	public final List<Throwable> throwables = new ArrayList<Throwable>();

	private final Logger logger;

	public LoggedErrors(Class<?> loggingClass) {
		logger = Logger.getLogger(loggingClass);
		logger.addAppender(this);
	}

	protected void append(LoggingEvent event) {
		// Events without a throwable add null, so list positions follow the logged events.
		throwables.add(event.getThrowableInformation() == null ? null : event.getThrowableInformation().getThrowable());
	}

	public void close() {
		logger.removeAppender(this);
	}

	public boolean requiresLayout() {
		return false;
	}
}
