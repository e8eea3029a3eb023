package com.quaronix.base.android.utils;

import android.util.Base64;

import com.quaronix.base.android.application.AppConstants;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * Seals a request's parameters for the server: the map that is sent holds the parameters, a
 * timestamp and a "sign", the SHA-1 of "METHOD&path&k1=v1&k2=v2..." (keys in ascending order)
 * encrypted with the environment's RSA public key (AppConstants.RSA_PUBLIC_KEY), Base64.
 */
public class RsaUtils {

    public static Map<String, Object> encryptedData(String method, String path, Map<String, Object> params) {
        Map<String, Object> result = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) { // a field without a value is not sent
                    result.put(entry.getKey(), entry.getValue());
                }
            }
        }
        result.put(AppConstants.TIMESTAMP_KEY, String.valueOf(System.currentTimeMillis()));
        StringBuilder text = new StringBuilder(method).append('&').append(path);
        for (Map.Entry<String, Object> entry : CommonUtils.sortMapByKey(result).entrySet()) {
            text.append('&').append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.toString().getBytes("UTF-8"));
            byte[] keyBytes = Base64.decode(AppConstants.RSA_PUBLIC_KEY.replaceAll("\\s", ""), Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            result.put("sign", Base64.encodeToString(cipher.doFinal(digest), Base64.NO_WRAP));
        } catch (Exception e) {
            LogUtils.error("RsaUtils", "sign failed: " + e);
        }
        return result;
    }
}
