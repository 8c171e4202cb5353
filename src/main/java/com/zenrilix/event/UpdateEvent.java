package com.zenrilix.event;

/**
 * Empty marker class that carries no data.
 */
public class UpdateEvent {
}
