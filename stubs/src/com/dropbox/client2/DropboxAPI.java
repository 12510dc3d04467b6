// Stand-in for the old Dropbox Android SDK's com.dropbox.client2.DropboxAPI (Core API v1, retired and
// not served). It keeps the files in a folder on disk: the system property "dropbox.root", by default
// <java.io.tmpdir>/dropbox. Dropbox path "/" is that folder, "/a/b" is <root>/a/b. Every call needs a
// linked session.
package com.dropbox.client2;

import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxIOException;
import com.dropbox.client2.exception.DropboxPartialFileException;
import com.dropbox.client2.exception.DropboxServerException;
import com.dropbox.client2.exception.DropboxUnlinkedException;
import com.dropbox.client2.session.Session;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DropboxAPI<SESS_T extends Session> {

	/** A file or folder; contents is filled for a folder listed by metadata(). */
	public static class Entry {
		public String path;
		public boolean isDir;
		public List<Entry> contents;

		public String fileName() {
			return path.substring(path.lastIndexOf('/') + 1);
		}

		/** "" for the root, else the folder holding this entry, ending in "/". */
		public String parentPath() {
			if (path.equals("/")) {
				return "";
			}
			return path.substring(0, path.lastIndexOf('/') + 1);
		}
	}

	public interface UploadRequest {
		void abort();

		Entry upload() throws DropboxException;
	}

	private final SESS_T session;

	public DropboxAPI(SESS_T session) {
		this.session = session;
	}

	public SESS_T getSession() {
		return session;
	}

	public Entry metadata(String path, int fileLimit, String hash, boolean list, String rev) throws DropboxException {
		String dropboxPath = normalize(path);
		File file = fileFor(dropboxPath);
		if (!file.exists()) {
			throw new DropboxServerException(404, "Path '" + dropboxPath + "' not found");
		}
		Entry entry = entryFor(dropboxPath, file);
		if (list && entry.isDir) {
			entry.contents = new ArrayList<Entry>();
			String[] names = file.list();
			Arrays.sort(names);
			for (String name : names) {
				String childPath = (dropboxPath.equals("/") ? "" : dropboxPath) + "/" + name;
				entry.contents.add(entryFor(childPath, new File(file, name)));
			}
		}
		return entry;
	}

	public Entry createFolder(String path) throws DropboxException {
		String dropboxPath = normalize(path);
		File file = fileFor(dropboxPath);
		if (file.exists() || !file.mkdirs()) {
			throw new DropboxServerException(403, "Could not create folder '" + dropboxPath + "'");
		}
		return entryFor(dropboxPath, file);
	}

	/** The request writes the stream (up to length bytes) over any file at path when upload() runs. */
	public UploadRequest putFileOverwriteRequest(String path, final InputStream is, final long length,
			final ProgressListener listener) throws DropboxException {
		final String dropboxPath = normalize(path);
		final File file = fileFor(dropboxPath);
		return new UploadRequest() {
			private volatile boolean aborted;

			@Override
			public void abort() {
				aborted = true;
			}

			@Override
			public Entry upload() throws DropboxException {
				long done = 0;
				try {
					file.getParentFile().mkdirs();
					OutputStream out = new FileOutputStream(file);
					try {
						long lastReport = System.currentTimeMillis();
						byte[] buffer = new byte[8192];
						int count;
						while (!aborted && done < length
								&& (count = is.read(buffer, 0, (int) Math.min(buffer.length, length - done))) > 0) {
							out.write(buffer, 0, count);
							done += count;
							long now = System.currentTimeMillis();
							if (now - lastReport >= listener.progressInterval()) {
								listener.onProgress(done, length);
								lastReport = now;
							}
						}
					} finally {
						out.close();
						is.close();
					}
				} catch (IOException e) {
					throw new DropboxIOException(e);
				}
				if (aborted) {
					file.delete();
					throw new DropboxPartialFileException(done);
				}
				listener.onProgress(done, length);
				return entryFor(dropboxPath, file);
			}
		};
	}

	/** "/a/b/" and "a/b" become "/a/b"; "" becomes "/". Also checks that the session is linked. */
	private String normalize(String path) throws DropboxUnlinkedException {
		if (!session.isLinked()) {
			throw new DropboxUnlinkedException();
		}
		String trimmed = path.replaceAll("/+$", "");
		return trimmed.startsWith("/") ? trimmed : "/" + trimmed;
	}

	private static File fileFor(String dropboxPath) {
		File root = new File(System.getProperty("dropbox.root",
				new File(System.getProperty("java.io.tmpdir"), "dropbox").getPath()));
		root.mkdirs();
		return dropboxPath.equals("/") ? root : new File(root, dropboxPath.substring(1));
	}

	private static Entry entryFor(String dropboxPath, File file) {
		Entry entry = new Entry();
		entry.path = dropboxPath;
		entry.isDir = file.isDirectory();
		return entry;
	}
}
