/*
 * Callback pair: a no-argument failure method and a success method carrying a string, a boxed
 * Boolean and an int.
 */
package com.renririo.listeners;

public interface PromotionCodeListener {
	void PromotionCodeFailed();

	void PromotionCodeSuccess(String value, Boolean status, int int1);
}
