/*
 * Holds two public int byte counts, used and over, which the constructor sets together and
 * toString prints.
 */
package com.melrinia.event;

/**更新用户流量信息
 */

public class EventFlowInfo {
    public int usedBytes;
    public int overBytes;

    public EventFlowInfo(int usedBytes, int overBytes) {
        this.usedBytes = usedBytes;
        this.overBytes = overBytes;
    }

    @Override
    public String toString() {
        return "EventFlowInfo{" +
                "usedBytes=" + usedBytes +
                ", overBytes=" + overBytes +
                '}';
    }
}
