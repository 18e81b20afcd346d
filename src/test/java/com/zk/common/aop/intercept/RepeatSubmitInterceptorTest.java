/*
 * Checks that submits sharing a token run biz.submit's work only once: "done" marks a run, null a
 * submit turned away, and getSubmits counts the runs. The submit helper gives each call its own
 * ActionContext, holding a mock request that carries the token as "un".
 */
package com.zk.common.aop.intercept;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.opensymphony.xwork2.ActionContext;
import com.zk.test.ContextTest;
import com.zk.test.biz.BaseSysParamBiz;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.struts2.StrutsStatics;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;

public class RepeatSubmitInterceptorTest extends ContextTest {

	@Autowired
	private BaseSysParamBiz biz;

	@Test
	public void aSecondSubmitOfTheSameTokenDoesNotRun() {
		// nanoTime keeps this test's token apart from the tokens of other tests.
		String token = "submit" + System.nanoTime();
		int before = biz.getSubmits();
		assertEquals("done", submit(token));
		assertNull(submit(token));
		assertEquals(before + 1, biz.getSubmits());
		// the second submit let the token go
		assertEquals("done", submit(token));
	}

	@Test
	public void twoSubmitsAtOnceRunOnce() throws Exception {
		ExecutorService threads = Executors.newFixedThreadPool(2);
		try {
			for (int i = 0; i < 20; i++) {
				String token = "race" + System.nanoTime();
				// The barrier frees both tasks only once both have arrived, so the two submits
				// overlap; it needs both pool threads, since with one thread it would wait
				// forever.
				CyclicBarrier together = new CyclicBarrier(2);
				Future<String> first = threads.submit(() -> {
					together.await();
					return submit(token);
				});
				Future<String> second = threads.submit(() -> {
					together.await();
					return submit(token);
				});
				// get also rethrows any failure inside a task.
				assertEquals(1, Collections.frequency(Arrays.asList(first.get(), second.get()), "done"));
			}
		} finally {
			threads.shutdown();
		}
	}

	private String submit(String token) {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("un", token);
		// ActionContext is per thread, so it is cleared after the call, leaving no stale request
		// on a pooled thread.
		ActionContext.setContext(new ActionContext(new HashMap<String, Object>()));
		ActionContext.getContext().put(StrutsStatics.HTTP_REQUEST, request);
		try {
			return biz.submit();
		} finally {
			ActionContext.setContext(null);
		}
	}
}
