/*
 * Callback pair: one method reports a boolean status, the other takes no arguments.
 */
package com.renririo.listeners;

public interface RemoveAlertTermListener 
{
	void alertRemoveStatus(boolean status);

	void alertRemoveFailed();
}
