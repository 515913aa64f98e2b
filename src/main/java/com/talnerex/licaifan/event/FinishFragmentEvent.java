/*
 * Carries a single fragment name string, with no Message, fixed once the event is constructed.
 */
package com.talnerex.licaifan.event;

public class FinishFragmentEvent {
    private String fragmentName;

    public FinishFragmentEvent(String fragmentName) {
        this.fragmentName = fragmentName;
    }

    public String getFragmentName() {
        return fragmentName;
    }
}
