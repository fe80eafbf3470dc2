package org.k2d;

import android.content.Context;

import java.io.File;
import java.util.Arrays;

public class ArRead {
	public native static void jArRead_inited(String arg);
	public native static void jArRead_stoped();
	public native static void jArRead_started();
	private File folder;
	public void init(Context con, String path) {
		folder = new File(path);
		jArRead_inited(path);
	}
	public void startup(Context con) {
		jArRead_started();
	}
	public void stop() {
		// The native calls need the Qt app's native library; without it loaded they throw
		// UnsatisfiedLinkError.
		jArRead_stoped();
	}
	public String getBooks() {
		String[] names = folder.list();
		Arrays.sort(names);
		return String.join(",", names);
	}
	public void deleteBook(String name) {
		new File(folder, name).delete();
	}
}
