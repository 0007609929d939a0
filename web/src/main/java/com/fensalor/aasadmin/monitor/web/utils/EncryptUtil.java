/*
 * Decrypts Base64 AES-CBC text, using the key and IV as their UTF-8 bytes, and returns the
 * plaintext with every NUL character removed.
 */
package com.fensalor.aasadmin.monitor.web.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 页面加密数据的解密：AES/CBC/NoPadding，密文为 Base64，明文以 0 字节补齐（调用方 trim）。
 */
public final class EncryptUtil {

	private EncryptUtil() {
	}

	/**
	 * 解密页面加密过的数据；key 与 iv 的长度须为 16/24/32 与 16 字节
	 */
	public static String desEncrypt(String data, String key, String iv) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
				new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
		// With NoPadding, the decoded length must be a multiple of 16 bytes, or doFinal throws.
		byte[] plain = cipher.doFinal(Base64.getDecoder().decode(data));
		return new String(plain, StandardCharsets.UTF_8).replace("\0", "");
	}
}
