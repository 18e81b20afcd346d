/*
 * Runs PropertiesUtil's ESB client calls against an HTTP server on esb.port that is started before
 * and stopped after each test. It covers JSON posts, the fan-out of personnel changes, failure
 * codes when nothing answers, GET queries, and text and form posts.
 */
package com.zk.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sun.jersey.api.client.GenericType;
import com.sun.jersey.core.util.MultivaluedMapImpl;
import com.sun.net.httpserver.HttpServer;
import com.zk.test.ContextTest;

import esbstub.EsbStub;

import javax.ws.rs.core.MultivaluedMap;

import org.codehaus.jettison.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The ESB client against the ESB stand-in, started on esb.port with esb.username and the
 * password esb.pass holds encrypted.
 */
public class PropertiesUtilEsbTest extends ContextTest {

	private HttpServer esb;

	@Before
	public void startEsb() throws Exception {
		esb = EsbStub.start(Integer.parseInt(PropertiesUtil.getValue("esb.port")),
				PropertiesUtil.getValue("esb.username"), "esbpass");
	}

	@After
	public void stopEsb() {
		esb.stop(0);
	}

	@Test
	public void jsonPostSendsTheCredentialsAndReadsTheAnswer() throws Exception {
		JSONObject sent = new JSONObject().put("pin", "42");
		JSONObject answer = PropertiesUtil.sendWebRequest("base/test", sent, 2000);
		// msg shows the path reached, which is /rs/ followed by the relative path, and data
		// returns the sent pin.
		assertEquals("/rs/base/test", answer.getString("msg"));
		assertEquals("42", answer.getJSONObject("data").getString("pin"));
		answer = PropertiesUtil.sendJsonWebRequest(PropertiesUtil.getHttpRequestPath() + "base/other", sent);
		assertEquals("/rs/base/other", answer.getString("msg"));
	}

	@Test
	public void personnelChangesFanOutToEachSystemWithAPersonnelExtension() throws Exception {
		JSONObject answer = PropertiesUtil.sendWebRequest("employee/add", new JSONObject().put("pin", "42"));
		// employee/add goes to each of acc, att and ele, and the answer holds one result per
		// system under its code, with the path prefixed by that system.
		assertEquals(3, answer.length());
		for (String system : new String[] { "acc", "att", "ele" }) {
			JSONObject result = answer.getJSONObject(system);
			assertEquals(0, result.getLong("ret"));
			assertEquals("/rs/" + system + "_employee/add", result.getString("msg"));
		}
	}

	@Test
	public void noAnswerIsReportedAsAFailure() throws Exception {
		// Stopping the server first makes the calls fail: the single call answers retValue -404,
		// and the fan-out gives ret -1 for each system.
		esb.stop(0);
		assertEquals(-404, PropertiesUtil.sendWebRequest("base/test", new JSONObject()).getInt("retValue"));
		JSONObject answer = PropertiesUtil.sendWebRequest("employee/add", new JSONObject());
		for (String system : new String[] { "acc", "att", "ele" }) {
			assertEquals(-1, answer.getJSONObject(system).getLong("ret"));
		}
	}

	@Test
	public void getRequestsSendTheirQueryParameters() throws Exception {
		MultivaluedMap<String, String> query = new MultivaluedMapImpl();
		// GET calls carry the credentials in the query itself, beside the area parameter that
		// comes back in data.
		query.add("username", PropertiesUtil.getValue("esb.username"));
		query.add("password", "esbpass");
		query.add("area", "1");
		String url = PropertiesUtil.getHttpRequestPath() + "base/area";
		JSONObject answer = PropertiesUtil.sendWebRequestByGet(url, query, JSONObject.class);
		assertEquals("1", answer.getJSONObject("data").getString("area"));
		answer = (JSONObject) PropertiesUtil.sendWebRequestByGetList(url, query, new GenericType<JSONObject>() {
		});
		assertEquals("/rs/base/area", answer.getString("msg"));
	}

	@Test
	public void textPostAnswersWithText() throws Exception {
		// This overload is given the path with its rs segment and returns the raw JSON text, with
		// data null.
		assertEquals("{\"ret\":0,\"msg\":\"/rs/base/ping\",\"data\":null}", PropertiesUtil.sendWebRequest("rs/base/ping"));
	}

	@Test
	public void formPostReturnsTheXmlRootText() {
		String url = PropertiesUtil.getHttpRequestPath() + "base/form?username=" + PropertiesUtil.getValue("esb.username")
				+ "&password=esbpass";
		// The form post returns the root text of the XML answer, so the angle brackets come back
		// unescaped.
		assertEquals("{\"a\":\"<b>\"}", PropertiesUtil.sendWebRequestByPost(url, "{\"a\":\"<b>\"}"));
	}

	@Test
	public void integrationFollowsItsSetting() {
		// Integration is off under the test settings.
		assertFalse(PropertiesUtil.integateEnable());
	}
}
