/*
 * Declares fetching a paged, typed project list, one project's detail by id, and a page by URL.
 */
package com.talnerex.licaifan.engine;

import android.content.Context;

public interface ProjectInfoEngine {

	void getProjectList(Context context, String pageNo, String pageSize, String type);

	void getProjectItemDetial(Context context, String id);

	void getProjectPage(Context context, String url);
}
