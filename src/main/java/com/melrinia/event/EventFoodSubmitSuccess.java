package com.melrinia.event;

/**app_food点餐通知eventbus
 */

public class EventFoodSubmitSuccess {
}
