package com.zk.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quanetia.biometric.util.ZKCryptoService;
import com.zk.test.ContextTest;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

public class PropertiesUtilTest extends ContextTest {

	@Autowired
	private DataSource dataSource;

	@Test
	public void settingsLoadDecryptedAndReachTheDatabase() {
		assertEquals("zkpass2026", PropertiesUtil.getValue("datasource.password"));
		assertEquals("false", PropertiesUtil.getValue("system.devMode"));
		assertEquals("127.0.0.1", PropertiesUtil.getValue("socketio.url"));
		assertEquals(Integer.valueOf(1), new JdbcTemplate(dataSource).queryForObject("select 1", Integer.class));
	}

	@Test
	public void encryptDecryptRoundTrip() throws Exception {
		String encrypted = ZKCryptoService.encrypt("secret value 42");
		assertEquals("secret value 42", ZKCryptoService.decrypt(encrypted));
		assertNull(ZKCryptoService.decrypt("not hex"));
	}
}
