/*
 * execCmd starts the shell and reads standard output to its end, then standard error, and only
 * then waits for the exit code. Any exception collapses into result -1, with the exception text as
 * errorMsg.
 */
package com.yq.fm.sdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Runs a shell command (through su when isRooted) and gives its exit code and output.
 */
public class ShellUtils {

    public static CommandResult execCmd(String command, boolean isRooted) {
        CommandResult result = new CommandResult();
        try {
            // -c hands the whole command string to the shell, so pipes and quoting inside it are
            // interpreted there.
            Process process = new ProcessBuilder(isRooted ? "su" : "sh", "-c", command).start();
            result.successMsg = read(process.getInputStream());
            result.errorMsg = read(process.getErrorStream());
            result.result = process.waitFor();
        } catch (Exception e) {
            // successMsg keeps whatever was read before the failure.
            result.result = -1;
            result.errorMsg = String.valueOf(e);
        }
        return result;
    }

    private static String read(InputStream in) throws Exception {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // The output is decoded as UTF-8 and trimmed, so a trailing newline from the command
            // is dropped.
            return out.toString("UTF-8").trim();
        }
    }

    public static class CommandResult {
        public int result;
        public String successMsg;
        public String errorMsg;
    }
}
