package com.renririo.models;

/**
 * Element type of MyPageArticleListener.simpleArticlesData. Nothing in the app builds or reads
 * one, so it has no members.
 */
public class SimpleArticleModel {
}
