/*
 * Single-method callback receiving a swipe direction encoded as an int.
 */
package com.renririo.listeners;

public interface Swipeinterface 
{
public	void onSwipe(int direction);
}
