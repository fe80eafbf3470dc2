package org.k2d;

import android.content.Context;

public class ArRead {
	public native static void jArRead_inited(String arg);
	public native static void jArRead_stoped();
	public native static void jArRead_started();
	public void init(Context con, String path) {
	}
	public void startup(Context con) {
	}
	public void stop() {
		// Only stop() reaches native code; without the native library loaded it throws
		// UnsatisfiedLinkError.
		jArRead_stoped();
	}
	public String getBooks() {
		return "names";
	}
	public void deleteBook(String name) {
	}
}
