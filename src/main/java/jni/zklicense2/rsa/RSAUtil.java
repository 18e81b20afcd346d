/*
 * Encrypts and decrypts text with RSA and PKCS#1 padding, cutting the data into blocks so that
 * input can be longer than one RSA block. It also holds one process-wide key pair for the license
 * flow. A single Cipher built in the static block is re-initialized by every encrypt and decrypt
 * call, so all callers share it. InitializeRSA must run before getModulus, getExponent or
 * DecryptZKlicense, because they read the static keys and throw NullPointerException while those
 * are unset.
 */
package jni.zklicense2.rsa;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.log4j.Logger;

import java.util.Base64;

public class RSAUtil {
	private static Logger logger = Logger.getLogger(RSAUtil.class);
	//1024位的秘钥对应的 cipher为 128
	private static final int MAX_ENCRYPT_BLOCK = 117;
	/**
	 * MAX_ENCRYPT_BLOCK is 128 minus the 11 bytes that PKCS#1 v1.5 padding takes, so each
	 * plaintext chunk fits one block. Both limits hold only for the 1024-bit keys that
	 * generateKeyPair makes.
	 */
	private static final int MAX_DECRYPT_BLOCK = 128;
	private static Cipher cipher = null;
	private static RSAPublicKey pubKey = null;
	private static RSAPrivateKey priKey = null;
	static {
        try {
            // If this transformation is not available, the error is only logged and cipher stays
            // null, so encrypt and decrypt would then throw NullPointerException.
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        } catch (NoSuchAlgorithmException e) {
            logger.error("",e);
        } catch (NoSuchPaddingException e) {
        	logger.error("",e);
        }
    }
    public static KeyPair generateKeyPair(){
    	try 
    	{
    		KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance("RSA");
    		keyPairGen.initialize(1024);
    		KeyPair keyPair = keyPairGen.generateKeyPair();
			return keyPair;
		} 
    	catch(Exception e)
        {
			logger.error("",e);
		}
    	return null;
    }
    public static RSAPublicKey GetPublicKey(KeyPair keyPair){ 	
         return (RSAPublicKey)keyPair.getPublic();
    }
    public static RSAPrivateKey GetPrivateKey(KeyPair keyPair){
         return (RSAPrivateKey)keyPair.getPrivate();
    }
    public static String encrypt(PublicKey publicKey, String plainText) throws Exception{    	
		try{
			byte[] plainData = plainText.getBytes();
			int nLen = plainData.length;
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			ByteArrayOutputStream OutStream = new ByteArrayOutputStream(); 
			byte[] cache ;
			int nOffset = 0;
			// Each chunk is encrypted as its own block and the ciphertexts are joined. For
			// example, 300 bytes give chunks of 117, 117 and 66, which become three 128-byte
			// blocks, 384 bytes before Base64. The offset always grows by the full block size, so
			// the last step passes nLen and ends the loop.
			while((nLen-nOffset)>0){
				if ((nLen - nOffset) >= MAX_ENCRYPT_BLOCK) {
			        cache = cipher.doFinal(plainData, nOffset, MAX_ENCRYPT_BLOCK);
			    } else {
			        cache = cipher.doFinal(plainData, nOffset, nLen - nOffset);
			    }
				OutStream.write(cache, 0, cache.length);
				nOffset += MAX_ENCRYPT_BLOCK;
			}
			// The MIME encoder adds line breaks to long output, and decrypt uses the MIME decoder,
			// which skips them.
			String EncryptDat =  Base64.getMimeEncoder().encodeToString(OutStream.toByteArray());
			OutStream.close();
			return EncryptDat;
		}
		catch(InvalidKeyException e){
			logger.error("",e);
		}catch(IllegalBlockSizeException e){
			logger.error("",e);
		}catch(BadPaddingException e){
			logger.error("",e);
		}
		return null;		
    }
    public static String decrypt(PrivateKey privateKey, String enStr) throws Exception{
		try{
			cipher.init(Cipher.DECRYPT_MODE, privateKey);
			byte[] EncryptData = Base64.getMimeDecoder().decode(enStr);
			int nLen = EncryptData.length;
			ByteArrayOutputStream OutStream = new ByteArrayOutputStream();
			byte[] cache;
			int nOffset = 0;
			// The ciphertext is cut into 128-byte blocks that match the output of encrypt. Each
			// block decrypts on its own, and the plaintext pieces are joined before being turned
			// into a string.
			while((nLen-nOffset)>0){
				if ((nLen - nOffset) >= MAX_DECRYPT_BLOCK) {
					cache = cipher.doFinal(EncryptData, nOffset, MAX_DECRYPT_BLOCK);
			    } 
				else{
			        cache = cipher.doFinal(EncryptData, nOffset, nLen - nOffset);
			    }
				OutStream.write(cache, 0, cache.length);
				nOffset += MAX_DECRYPT_BLOCK;
			}
			// Decodes with the platform default charset, the same one getBytes uses in encrypt.
			String strOutData = OutStream.toString();
			OutStream.close();
			return strOutData;					
		}
		catch(InvalidKeyException e){
			logger.error("",e);
		}catch(IllegalBlockSizeException e){
			logger.error("",e);
		}catch(BadPaddingException e){
			logger.error("",e);
		}catch(IOException e){
			logger.error("",e);
		}
		return null;
    }
    /***
     * 初始化密钥对
     * @throws Exception
     */
    public static void InitializeRSA() throws Exception{
		KeyPair keyPair = generateKeyPair();
	    pubKey = GetPublicKey(keyPair);
	    priKey = GetPrivateKey(keyPair);
    }
    /**
     * 
     * @return 公钥模数的十六进制字符串
     */
    public static String getModulus(){
		// Hex with no prefix and no leading zeros. This string and getExponent's value are what
		// the license flow gives the native client as the public key.
		return pubKey.getModulus().toString(16);
    }
    /**
     * @return 公钥指数
     */
    public static int getExponent(){
		return pubKey.getPublicExponent().intValue();
    }
    /**
	 *  RSA解密zkonline授权和序列号描述信息
	 * @param EncryptData 描述信息
	 * @return 返回解密以后的描述信息
	 * @throws Exception 
	 */
	public static String DecryptZKlicense(String EncryptData) throws Exception{
		return decrypt(priKey,EncryptData);		
	}
    public static void main(String[] args) throws Exception{    	
    	
    	
    }
}
