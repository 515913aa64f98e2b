/*
 * Declares app-wide fetches: version update, server time, RSA public key, device info reports,
 * bank list, areas, bank branches, home recommendations and carousel. Every method returns void,
 * so results cannot reach callers through a return value.
 */
package com.talnerex.licaifan.engine;

import android.content.Context;

public interface CommonInfoEngine {

	void updateVersion(final Context context);

	void getAndHandleServerTime(Context context);

	void getRSAPublicKey(final Context context);

	void reportAppInfo(Context context, String token, String uuid, String deviceModel,
			String systemVersion, String phoneModel);

	void reportAppInfo4Login(Context context, String token, String uuid, String deviceModel,
			String systemVersion, String phoneModel);

	void getBankList(Context context);

	void getAreas(Context context);

	void getBankBranch(Context context, String bankId, String provinceId, String cityId);

	void getHomeRecommendProject(Context context);

	void getCarouselInfo(Context context);

}
