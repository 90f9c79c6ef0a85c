/*
 * Keeps global debug flags and one shared output stream for the print calls, which are
 * synchronized and flush after every write. assert_ throws a RuntimeException whose message reads
 * function:message whenever its condition is false, without consulting assertOn.
 */
package com.jalrarix.mk;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

public class Debug {


    /**
     * Turn on/off general debugging.
     */
    public static boolean on = false;

    /**
     * Turn on/off assert generation.
     */
    public static boolean assertOn = false;

    /**
     * Turn on/off reports.
     */
    public static boolean showReports = false;




    public static final void assert_(boolean b, String function, String str) {
        if (!b) {
            throw new RuntimeException("" + function + ":" + str);
        }

    }



    /**
     * Null until setLogWriter runs, so print and println throw NullPointerException if they are
     * called first.
     */
    private static PrintStream logWriter = null;

    public static synchronized void println(String s) {
        logWriter.println(s);
        logWriter.flush();
    }

    public static synchronized void println() {
        logWriter.println();
        logWriter.flush();
    }

    public static synchronized void print(String s) {
        logWriter.print(s);
        logWriter.flush();
    }

    public static PrintStream getLogWriter() {
        return logWriter;
    }

    /**
     * Replaces the stream without closing the previous one.
     */
    public static synchronized void setLogWriter(PrintStream out) {
        Debug.logWriter = out;
    }

    /**
     * Opens the file for overwriting; on any failure it reports to standard error and falls back
     * to System.out, so this call always sets the writer.
     */
    public static synchronized void setLogWriter(String filename) {
        try {
            Debug.logWriter = new PrintStream(new FileOutputStream(filename));
        } catch (FileNotFoundException fnf) {
            System.err.println("Could not opened " + filename
                               + " using standard out.");
            fnf.printStackTrace(System.err);
            Debug.logWriter = System.out;
        } catch (Exception e) {
            System.err.println("Could not opened " + filename + ":"
                               + e.toString() + ": using standard out.");
            e.printStackTrace(System.err);
            Debug.logWriter = System.out;
        }
    }



}
