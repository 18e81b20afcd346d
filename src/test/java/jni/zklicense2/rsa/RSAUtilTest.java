/*
 * Checks that text encrypted with RSAUtil's public modulus and exponent decrypts through
 * DecryptZKlicense.
 */
package jni.zklicense2.rsa;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import org.junit.Test;

public class RSAUtilTest {

	@Test
	public void textEncryptedWithThePublishedKeyDecryptsAcrossBlocks() throws Exception {
		RSAUtil.InitializeRSA();
		PublicKey published = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(
				new BigInteger(RSAUtil.getModulus(), 16), BigInteger.valueOf(RSAUtil.getExponent())));
		StringBuilder text = new StringBuilder();
		// Twenty repetitions make the text longer than one RSA block, so decryption must join
		// several blocks.
		for (int i = 0; i < 20; i++) {
			text.append("Module=").append(i).append('\t');
		}
		assertEquals(text.toString(), RSAUtil.DecryptZKlicense(RSAUtil.encrypt(published, text.toString())));
	}
}
