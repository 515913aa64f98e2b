package com.talnerex.licaifan.callback.v2;

import android.content.Context;

import com.talnerex.licaifan.bean.v2.ObjectBean;
import com.talnerex.licaifan.security.utils.Base64;
import com.talnerex.licaifan.tools.SPService;

import java.io.ByteArrayInputStream;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;

/**
 * The publickey reply (an X.509 certificate as text): its public key is stored Base64 in
 * SPService, where the encrypted requests take it from.
 */
public class RSACallbackAdapter extends SimpleCallbackAdapter<ObjectBean<String>> {

	@Override
	public void handleResponse(Context ctx, ObjectBean<String> t) {
		super.handleResponse(ctx, t);
		String certi = t.getData().replace("-----BEGIN CERTIFICATE-----\n", "")
				.replace("\n-----END CERTIFICATE-----\n", "");
		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(Base64.decode(certi));
			PublicKey key = CertificateFactory.getInstance("X.509").generateCertificate(bis).getPublicKey();
			new SPService(ctx).setPubKey(Base64.encodeToString(key.getEncoded()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
