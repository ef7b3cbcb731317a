package com.lorvario.wardrobe.event;

/**
 * Posted after the profile is changed; the mine tab reloads it.
 */
public class UpdateUserEvent {
}
