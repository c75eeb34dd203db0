/*
 * A sound path with the millis time it was queued.
 */
package com.lantaren.sdw.audio;

public final class SoundEvent {
	public long timestamp;
	public String path;
	
	public SoundEvent(String path, long timestamp) {
		this.path=path;
		this.timestamp=timestamp;
	}
}
