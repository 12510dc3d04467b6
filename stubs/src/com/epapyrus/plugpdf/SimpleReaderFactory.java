// Stand-in for the PlugPDF SDK's com.epapyrus.plugpdf.SimpleReaderFactory: makes the reader and puts
// its view into the activity.
package com.epapyrus.plugpdf;

import android.app.Activity;

public class SimpleReaderFactory {

	public static SimpleDocumentReader createSimpleViewer(Activity activity, SimpleDocumentReaderListener listener) {
		return new SimpleDocumentReader(activity, listener);
	}
}
