package com.quaronix.base.android.utils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSigner {
	private static final String ALGORITHM = "HmacSHA1";

	/**
	 * 使用 HMAC-SHA1 签名方法对encryptText进行签名
	 *
	 * @param encryptText 被签名的字符串
	 * @param encryptKey  密钥
	 * @return 签名结果的十六进制字符串
	 * @throws Exception
	 */
	public static String hmacSha1Hex(String encryptText, String encryptKey) throws Exception {
		// getBytes() uses the platform default charset, so non-ASCII key or text bytes depend on
		// it.
		SecretKeySpec sk = new SecretKeySpec(encryptKey.getBytes(), ALGORITHM);

		// 生成一个指定 Mac 算法 的 Mac 对象
		Mac mac = Mac.getInstance(ALGORITHM);

		// 用给定密钥初始化 Mac 对象
		mac.init(sk);

		byte[] result = mac.doFinal(encryptText.getBytes());

		// 二进制转十六进制
		StringBuilder sb = new StringBuilder("");

		for (int i = 0; i < result.length; i++) {
			// The mask stops sign extension, since byte -1 would give "ffffffff". 0x0A gives "a",
			// padded to "0a", and SHA-1 yields 40 hex characters.
			String hexString = Integer.toHexString(0xFF & result[i]);
			if (hexString.length() < 2) {
				sb.append(0);
			}
			sb.append(hexString);
		}

		return sb.toString();
	}
}
