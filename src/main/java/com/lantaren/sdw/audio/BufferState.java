/*
 * Plain holder of a buffer's start index, capacity, count and items.
 */
package com.lantaren.sdw.audio;

import java.util.ArrayList;

final class BufferState {
	int startIndex;
	int capacity;
	int count;

	ArrayList items = new ArrayList();

	public BufferState(int capacity) {
		this.capacity = capacity;
	}
}
