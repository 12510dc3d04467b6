/*
 * Single-method callback that hands one ArticleModel to the implementing class.
 */
package com.renririo.listeners;

import com.renririo.models.ArticleModel;

public interface MarkArticleDetailReadListener {
	void markArticleRead(ArticleModel article);
}
