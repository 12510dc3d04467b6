// Stand-in for the PlugPDF SDK's com.epapyrus.plugpdf.SimpleDocumentReader: no PDF renderer, just a
// view over the activity naming the file opened. openFile() opens the file when it can be read and
// tells the listener as the real load would (SUCCESS; FAILURE when it cannot be read).
package com.epapyrus.plugpdf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.epapyrus.plugpdf.core.viewer.DocumentState;

import java.io.File;

public class SimpleDocumentReader {

	private final SimpleDocumentReaderListener listener;
	private final TextView view;
	private File document;

	SimpleDocumentReader(Activity activity, SimpleDocumentReaderListener listener) {
		this.listener = listener;
		view = new TextView(activity);
		activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void openFile(String path, String password) {
		File file = path == null ? null : new File(path);
		if (file != null && file.canRead()) {
			document = file;
			view.setText(file.getName());
			listener.onLoadFinish(DocumentState.OPEN.SUCCESS);
		} else {
			listener.onLoadFinish(DocumentState.OPEN.FAILURE);
		}
	}

	public void enableAnnotationMenu(boolean enable) {
	}

	/** The file opened, or null when none is. */
	public File getDocument() {
		return document;
	}

	/** Nothing to write back: this reader makes no annotations. */
	public void save() {
	}

	public void clear() {
		document = null;
		view.setText("");
	}
}
