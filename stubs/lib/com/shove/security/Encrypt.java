package com.shove.security;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 替身：代替无处可得的外部库 com.shove.security.Encrypt。
 * 真实的 3DES（DESede/ECB/PKCS5Padding），密钥为 key 的 UTF-8 字节补零或截为 24 字节，密文以 Base64 表示。
 */
public class Encrypt {

	public static String encrypt3DES(String text, String key) {
		return Base64.getEncoder().encodeToString(run(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8), key));
	}

	public static String decrypt3DES(String text, String key) {
		return new String(run(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(text), key), StandardCharsets.UTF_8);
	}

	private static byte[] run(int mode, byte[] data, String key) {
		try {
			Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			c.init(mode, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 24), "DESede"));
			return c.doFinal(data);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}
}
