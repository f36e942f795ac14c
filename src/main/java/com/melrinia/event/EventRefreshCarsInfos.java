package com.melrinia.event;

/**刷新火车车次信息
 */

public class EventRefreshCarsInfos {
}
