/*
 * Has no fields; an instance carries meaning only through its type.
 */
package com.talnerex.licaifan.event;

public class GoMainFragmentEvent {

    public GoMainFragmentEvent() {
    }
}
