package com.lorvario.wardrobe.event;

/**
 * Posted when an order is paid; the order screens close.
 */
public class FinishMessageEvent {
}
