/*
 * Drives ProcessUtil through one progress run inside a Struts action context with mock request and
 * response. It then checks the JSON written and the bean kept in the session.
 */
package com.zk.common.util;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.opensymphony.xwork2.ActionContext;
import com.zk.test.ContextTest;

import java.util.HashMap;

import org.apache.struts2.ServletActionContext;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class ProcessUtilTest extends ContextTest {

	@Test
	public void progressAddsUpInTheSessionAndIsWrittenTranslated() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("clientId", "c1");
		MockHttpServletResponse response = new MockHttpServletResponse();
		// ServletActionContext keeps the request and response in the thread's ActionContext, so
		// one must exist first; the finally block clears it so no other test sees it.
		ActionContext.setContext(new ActionContext(new HashMap<String, Object>()));
		ServletActionContext.setRequest(request);
		ServletActionContext.setResponse(response);
		try {
			ProcessUtil processUtil = new ProcessUtil();
			processUtil.beginProcess("${common_op_startProcessing}<br/>");
			processUtil.setProcess(processUtil.new ProcessBean(50, 100, "${no_such_key};"));
			processUtil.finishProcess("${common_points}");
			processUtil.getProcess();

			JsonObject written = new Gson().fromJson(response.getContentAsString(), JsonObject.class);
			// The written text resolves known ${...} keys and leaves unknown ones as written, and
			// finishing sets the progress to 100.
			assertEquals("Start processing<br/>${no_such_key};Points", written.get("progressContent").getAsString());
			assertEquals(100, written.get("currentProgress").getAsInt());
			// The session key is processRate_ plus the clientId parameter, and the stored content
			// keeps the untranslated keys.
			ProcessUtil.ProcessBean stored = (ProcessUtil.ProcessBean) request.getSession().getAttribute("processRate_c1");
			assertEquals("${common_op_startProcessing}<br/>${no_such_key};${common_points}", stored.getProgressContent());
		} finally {
			ActionContext.setContext(null);
		}
	}
}
