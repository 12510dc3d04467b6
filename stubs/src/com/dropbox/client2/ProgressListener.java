// Stand-in for the old Dropbox Android SDK's com.dropbox.client2.ProgressListener: told how far an
// upload has got, at most once per progressInterval() milliseconds and once at the end.
package com.dropbox.client2;

public abstract class ProgressListener {

	public abstract long progressInterval();

	public abstract void onProgress(long bytes, long total);
}
