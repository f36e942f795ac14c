package com.melrinia.event;

/** 刷新月卡相关状态
 */

public class EventMonthCard {
}
