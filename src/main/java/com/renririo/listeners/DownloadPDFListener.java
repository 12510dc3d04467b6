/*
 * Reports PDF downloads in two pairs, one for normal PDFs and one for test PDFs, each with a
 * finished flag or a failure message.
 */
package com.renririo.listeners;

public interface DownloadPDFListener {
	public void onDownloadFinish(Boolean isFinished);

	public void onDownloadFailed(String message);

	public void onDownloadTestPDFFinish(Boolean isFinished);

	public void onDownloadTestPDFFailed(String message);
}
