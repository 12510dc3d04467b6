// Stand-in for the PlugPDF SDK's com.epapyrus.plugpdf.core.viewer.DocumentState (licensed, not
// served): how opening a document ended.
package com.epapyrus.plugpdf.core.viewer;

public class DocumentState {

	public enum OPEN {
		SUCCESS, FAILURE
	}
}
