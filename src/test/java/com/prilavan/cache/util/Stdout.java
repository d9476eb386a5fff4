/*
 * Swaps System.out for a UTF-8 stream over a byte buffer while the Runnable runs, restores the
 * original stream in finally even if the Runnable throws, and returns the captured text decoded as
 * UTF-8.
 */
package com.prilavan.cache.util;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;

/**
 * Captures what a main method prints.
 */
public class Stdout {

	public static String capture(Runnable run) throws UnsupportedEncodingException {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true, "UTF-8"));
		try {
			run.run();
		} finally {
			System.setOut(out);
		}
		return bytes.toString("UTF-8");
	}
}
