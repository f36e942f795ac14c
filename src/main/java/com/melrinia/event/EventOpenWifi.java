/*
 * Carries one boolean state; AppChannelFragment reloads page 1 on receipt and ignores state.
 */
package com.melrinia.event;

/**开通wifi
 */

public class EventOpenWifi {
    public boolean state;

    public EventOpenWifi(boolean state) {
        this.state = state;
    }
}
