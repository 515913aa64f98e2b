/*
 * Declares message calls: the paged list, one item by id, deleting by id, marking all as read and
 * counting unread.
 */
package com.talnerex.licaifan.engine;

import android.content.Context;

public interface UserMessageEngine {

	void getUserMessageList(Context context, String pageNo);

	void getUserMessageItem(Context context, String id);

	void deleteUserMessageById(Context context, String messageId);

	void readAllMessage(Context context);

	void getUnReadMessageCount(Context context);
}
