// Stand-in for the PlugPDF SDK's com.epapyrus.plugpdf.SimpleDocumentReaderListener: told when a
// document has been opened.
package com.epapyrus.plugpdf;

import com.epapyrus.plugpdf.core.viewer.DocumentState;

public interface SimpleDocumentReaderListener {

	void onLoadFinish(DocumentState.OPEN state);
}
