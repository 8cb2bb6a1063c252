/*
 * Stand-in for the Tencent web-net SDK's event type. Tencent's pay has no dispatch in this
 * project, so the stand-in calls none of the game's callbacks.
 */
package com.tencent.webnet;

public interface WebNetEvent {
}
