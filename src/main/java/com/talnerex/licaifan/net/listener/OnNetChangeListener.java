package com.talnerex.licaifan.net.listener;

/**
 * Told when the network becomes available or unavailable.
 */
public interface OnNetChangeListener {

    void onNetChanged(boolean isAvailable);
}
