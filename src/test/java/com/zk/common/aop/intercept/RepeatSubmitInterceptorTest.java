package com.zk.common.aop.intercept;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.opensymphony.xwork2.ActionContext;
import com.zk.common.util.Redis;
import com.zk.test.ContextTest;
import com.zk.test.biz.BaseSysParamBiz;

import java.util.HashMap;

import org.apache.struts2.StrutsStatics;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;

public class RepeatSubmitInterceptorTest extends ContextTest {

	@Autowired
	private BaseSysParamBiz biz;

	@Test
	public void aSecondSubmitOfTheSameTokenDoesNotRun() {
		String token = "submit" + System.nanoTime();
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("un", token);
		ActionContext.setContext(new ActionContext(new HashMap<String, Object>()));
		ActionContext.getContext().put(StrutsStatics.HTTP_REQUEST, request);
		try {
			assertEquals("done", biz.submit());
			assertNull(biz.submit());
			assertEquals(1, biz.getSubmits());
			assertFalse(Redis.getInstance().exists(token));
		} finally {
			ActionContext.setContext(null);
		}
	}
}
