/*
 * Wraps a RandomAccessFile that is opened read-write and positioned at a start offset, so a
 * download thread can write its segment in place. write serializes calls on this object and turns
 * an IO error into a -1 return instead of throwing it.
 */
package com.veltevio.utils.download;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class LocalRandomAccessFile implements Serializable	{

	private static final long serialVersionUID = 1L;

	RandomAccessFile savedFile = null;
	FileLock fileLock = null;


	public LocalRandomAccessFile() throws IOException {
		this("", 0);
	}

	public LocalRandomAccessFile(String fileName, long nStartPos) throws IOException {
		super();
		savedFile = new RandomAccessFile(fileName, "rw");
		// Seeking past the current end is allowed, because DownloadTask has already sized the
		// file.
		savedFile.seek(nStartPos);
	}

	public void close() throws IOException {
		savedFile.close();
	}

	public FileChannel getChannel() {
		synchronized (this) {
			return savedFile.getChannel();
		}
	}

	public int write(byte[] bs, int off, int len)  {
		synchronized (this) {
			try {
				savedFile.write(bs, off, len);
			} catch (IOException e) {
				e.printStackTrace();
				return -1;
			}
		}
		return len;
	}
}
