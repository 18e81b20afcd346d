/*
 * Keeps the Spring context in a static field when Spring hands it over, so code outside Spring can
 * reach it and its servlet context. On each context refresh, init() runs on every InitRunnable
 * bean of the context that was refreshed.
 */
package com.zk.common.util;

import com.zk.common.bean.InitRunnable;

import javax.servlet.ServletContext;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.stereotype.Component;
import org.springframework.web.context.WebApplicationContext;

/**
 * Holds the Spring context; once it is up, calls init() on every InitRunnable bean.
 */
@Component
public class ApplicationContextUtil implements ApplicationContextAware, ApplicationListener<ContextRefreshedEvent> {

	private static ApplicationContext context;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		context = applicationContext;
	}

	@Override
	public void onApplicationEvent(ContextRefreshedEvent event) {
		for (InitRunnable initRunnable : event.getApplicationContext().getBeansOfType(InitRunnable.class).values()) {
			initRunnable.init();
		}
	}

	public static ApplicationContext getContext() {
		return context;
	}

	public static ServletContext getApplication() {
		// This works only with a web application context, because otherwise the cast throws.
		// Before Spring sets the context, it throws NullPointerException.
		return ((WebApplicationContext) context).getServletContext();
	}
}
