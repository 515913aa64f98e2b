/*
 * Callback asking the implementer to reload its task list.
 */
package com.talnerex.licaifan.listener;

/**
 * 刷新我的债权列表
 */
public interface RefreshTasklistListener {

    void refreshTasklist();
}
