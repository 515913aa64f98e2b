/*
 * Carries only an int position, unchecked for range and fixed at construction.
 */
package com.talnerex.licaifan.event;

public class CancelBookEvent {
    private int position;

    public CancelBookEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
