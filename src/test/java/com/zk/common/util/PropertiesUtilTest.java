/*
 * Checks that PropertiesUtil serves decrypted settings that reach the database. It also checks
 * that it writes values back to init.properties and to the row, file and application attribute of
 * a system setting, and that ZKCryptoService round-trips. Tests that write restore the files and
 * the row in finally blocks.
 */
package com.zk.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quanetia.biometric.util.ZKCryptoService;
import com.zk.test.ContextTest;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.jdbc.core.JdbcTemplate;

public class PropertiesUtilTest extends ContextTest {

	@Autowired
	private DataSource dataSource;

	@Test
	public void settingsLoadDecryptedAndReachTheDatabase() {
		// datasource.password comes back decrypted, and the query proves that the data source
		// built from these settings connects.
		assertEquals("zkpass2026", PropertiesUtil.getValue("datasource.password"));
		assertEquals("false", PropertiesUtil.getValue("system.devMode"));
		assertEquals("127.0.0.1", PropertiesUtil.getValue("socketio.url"));
		assertEquals(Integer.valueOf(1), new JdbcTemplate(dataSource).queryForObject("select 1", Integer.class));
	}

	@Test
	public void setPropertyToInitRewritesInitProperties() throws Exception {
		Path init = Paths.get(ClassUtil.getClassPath(), "init.properties");
		byte[] original = Files.readAllBytes(init);
		try {
			// The longer key with the same prefix is written first, so replacing test.writeBack
			// must leave test.writeBackLonger intact.
			PropertiesUtil.setPropertyToInit("test.writeBackLonger", "kept");
			PropertiesUtil.setPropertyToInit("test.writeBack", "C:\\dir");
			// In properties format the backslash is doubled in the file, while getValue returns
			// the single backslash.
			assertTrue(read(init).contains("test.writeBack=C:\\\\dir"));
			assertTrue(read(init).contains("test.writeBackLonger=kept"));
			assertEquals("C:\\dir", PropertiesUtil.getValue("test.writeBack"));
		} finally {
			Files.write(init, original);
		}
	}

	@Test
	public void setPropertyStoresTheRowTheConfigFileAndTheAttribute() throws Exception {
		JdbcTemplate jdbc = new JdbcTemplate(dataSource);
		Path config = Paths.get(ClassUtil.getModifyConfPath(), "config_system.properties");
		byte[] original = Files.readAllBytes(config);
		try {
			PropertiesUtil.setProperty("system.writeBackTest", "one");
			// Setting the key twice checks that the second call updates the row rather than adding
			// another.
			PropertiesUtil.setProperty("system.writeBackTest", "two");
			assertEquals("two", jdbc.queryForObject(
					"select param_value from base_sysparam where param_name = ?", String.class, "system.writeBackTest"));
			assertTrue(read(config).contains("system.writeBackTest=two"));
			assertEquals("two", ApplicationContextUtil.getApplication().getAttribute("system.writeBackTest"));

			// the settings loaded again, as the start loads them
			DefaultListableBeanFactory start = new DefaultListableBeanFactory();
			// A fresh bean factory from the same XML, post-processed by PropertiesUtil as at
			// start, must load the stored value again and still decrypt the password.
			new XmlBeanDefinitionReader(start).loadBeanDefinitions("classpath:applicationContext.xml");
			start.getBean(PropertiesUtil.class).postProcessBeanFactory(start);
			assertEquals("two", PropertiesUtil.getValue("system.writeBackTest"));
			assertEquals("zkpass2026", PropertiesUtil.getValue("datasource.password"));
		} finally {
			Files.write(config, original);
			// Restoring the file and deleting the row keep later runs from seeing the test key.
			jdbc.update("delete from base_sysparam where param_name = ?", "system.writeBackTest");
		}
	}

	@Test
	public void encryptDecryptRoundTrip() throws Exception {
		String encrypted = ZKCryptoService.encrypt("secret value 42");
		assertEquals("secret value 42", ZKCryptoService.decrypt(encrypted));
		// decrypt returns null for input that is not hex instead of throwing.
		assertNull(ZKCryptoService.decrypt("not hex"));
	}

	private static String read(Path path) throws Exception {
		return new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
	}
}
