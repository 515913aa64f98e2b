/*
 * Turns a certificate string returned by the server into an RSA public key and saves it. On
 * success the header and footer lines are stripped, the rest is Base64-decoded and parsed as
 * X.509, and the resulting key is re-encoded as Base64 and written to SPS. Errors and failures are
 * logged before the base handling runs. deriveAndStoreKey is static, so it can be called without a
 * callback instance.
 */
package com.talnerex.licaifan.network.subscriber;

import com.talnerex.licaifan.network.model.ErrorResponse;
import com.talnerex.licaifan.network.model.SingleResultResponse;
import com.talnerex.licaifan.utils.Base64;
import com.talnerex.licaifan.utils.LogUtils;
import com.talnerex.licaifan.utils.SPS;

import java.io.ByteArrayInputStream;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

public class RsaPublicKeyCallback extends ApiCallback<SingleResultResponse<String>> {

	@Override
	public void onSuccess(SingleResultResponse<String> stringSingleResultResponse) {
		super.onSuccess(stringSingleResultResponse);
		deriveAndStoreKey(stringSingleResultResponse.getData());
	}

	@Override
	public void onError(ErrorResponse errorResponse) {
		LogUtils.e("获取RSA公钥失败："+errorResponse.getMsg());
		super.onError(errorResponse);
	}

	@Override
	public void onFailure(Throwable t, int code, String msg) {
		LogUtils.e("获取RSA公钥失败："+msg);
		super.onFailure(t, code, msg);
	}
	private static final String CERTIFICATE_HEADER = "-----BEGIN CERTIFICATE-----\n";
	private static final String CERTIFICATE_END = "\n-----END CERTIFICATE-----\n";

	/**
	 * 证书字符串转化为公钥并保存在本地
	 *
	 * @param originKeyString
	 */
	public static void deriveAndStoreKey(String originKeyString) {
		String certificate = formatCertificate(originKeyString);
		PublicKey publicKey = getRSAPublicKey(certificate);
		if (publicKey != null) {
			saveRSAPublicKey(publicKey);
		}
	}

	/**
	 * 将证书头部和尾部多余的字符串去掉
	 *
	 * @param certificateString
	 */
	private static String formatCertificate(String certificateString) {
		// Only the exact header with its trailing newline and the footer with newlines on both
		// sides are removed; other layouts, such as CRLF line endings, leave those markers in the
		// string.
		return certificateString.replace(CERTIFICATE_HEADER, "").replace(CERTIFICATE_END, "");
	}

	/**
	 * 获取证书中的ras公钥
	 *
	 * @param certificate
	 */
	private static PublicKey getRSAPublicKey(String certificate) {
		PublicKey key = null;
		byte[] bytes = null;
		try {
			bytes = Base64.decode(certificate);
			ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
			CertificateFactory cf = CertificateFactory.getInstance("X.509");

			// Each certificate in the stream is parsed in turn, so with several concatenated
			// certificates the key of the last one wins.
			while (bis.available() > 0) {
				Certificate cert = cf.generateCertificate(bis);
				key = cert.getPublicKey();
			}
		} catch (CertificateException exception) {
			exception.printStackTrace();
			// A parse failure yields null, so deriveAndStoreKey skips saving and SPS is left
			// untouched.
			key = null;
		}
		return key;
	}

	private static void saveRSAPublicKey(PublicKey publicKey) {
		// getEncoded returns the standard X.509 SubjectPublicKeyInfo encoding of the key, which is
		// then stored as Base64 text.
		String pubKey = Base64.encodeToString(publicKey.getEncoded());
		SPS.setRSAPublicKey(pubKey);
	}
}
