package com.utility.renririo;

import android.content.Context;

import com.renririo.imagecache.ImageLoader;

/**
 * Loads the in-house ad banner image (AdUnit.getImageUrl()) the same way as the list images.
 */
public class ImageLoaderForAd extends ImageLoader {

	public ImageLoaderForAd(Context context) {
		super(context);
	}
}
