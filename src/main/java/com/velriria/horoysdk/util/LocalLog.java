/*
 * Holds the parts of a process log recorder: a class with a private constructor that records its
 * own process id, and a reader thread. The thread runs a shell command and appends the matching
 * output lines to a file. Its command, filter, output stream and running flag are plain fields
 * that must be set before the thread starts, because run reads them directly.
 */
package com.velriria.horoysdk.util;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class LocalLog {

    private int pid;
    private LogDumper logDumper = null;

    private static LocalLog instance = null;

    private LocalLog() {
        pid = android.os.Process.myPid();
    }

    private class LogDumper extends Thread {
        private Process process;
        private BufferedReader reader;
        String command;

        private boolean mRunning;

        private String filter;

        private FileOutputStream outputStream;

        @Override
        public void run() {
            try {
                process = Runtime.getRuntime().exec(command);
                reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
                String line;
                // The loop ends when mRunning becomes false or the command's output runs out.
                // Empty lines are skipped, and a line is written only if it contains filter.
                while (mRunning && (line = reader.readLine()) != null) {
                    if (!mRunning)
                        break;
                    if (line.length() == 0) {
                        continue;
                    }
                    if (outputStream != null && line.contains(filter)) {
                        outputStream.write((line + "\n").getBytes());
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // This cleanup runs whether the loop ends normally or on an IOException. It
                // destroys the process and closes both the reader and the output file.
                if (process != null) {
                    process.destroy();
                    process = null;
                }
                if (reader != null) {
                    try {
                        reader.close();
                        reader = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    outputStream = null;
                }
            }
        }
    }

}
