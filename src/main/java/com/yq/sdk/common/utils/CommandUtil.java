package com.yq.sdk.common.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

/**
 * 子进程执行shell命令
 */
public class CommandUtil {
    private CommandUtil() {
    }

    /**
     * CommandUtil instance
     *
     * @return CommandUtil instance
     */
    public static final CommandUtil getSingleInstance() {
        // SingletonHolder is initialized on the first call, so the instance is created lazily and
        // exactly once by JVM class initialization.
        return SingletonHolder.INSTANCE;
    }

    /**
     * 将输入流转换成字符串
     *
     * @param inputStream 输入流
     *
     * @return 输入流转化成的字符串
     */
    private static String getStrFromBufferInputSteam(BufferedInputStream inputStream) {
        if (null == inputStream) {
            return "";
        }
        int len = 512;
        byte[] buff = new byte[len];
        StringBuilder sb = new StringBuilder();
        int readLen = 0;
        try {
            // Reads to the end of the stream, 512 bytes at a time. Bytes are decoded with the
            // platform default charset.
            do {
                readLen = inputStream.read(buff);
                if (readLen > 0) {
                    sb.append(new String(buff, 0, readLen));
                }
            } while (readLen != -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * 通过sh执行命令
     *
     * @param command 需要执行的命令
     *
     * @return 返回执行之后的结果
     */
    public String exec(String command) {
        Process process = null;
        BufferedOutputStream bufferedOutputStream = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            // The command is sent on the shell's stdin, followed by a newline. Closing stdin lets
            // the shell exit after the command, so waitFor() can return.
            process = new ProcessBuilder("sh").redirectErrorStream(true).start();
            bufferedOutputStream = new BufferedOutputStream(process.getOutputStream());
            bufferedInputStream = new BufferedInputStream(process.getInputStream());
            bufferedOutputStream.write(command.getBytes());
            bufferedOutputStream.write('\n');
            bufferedOutputStream.flush();
            bufferedOutputStream.close();
            // stderr is merged into stdout, which is read to its end before waiting for the exit,
            // so the shell never blocks on a full pipe.
            String result = getStrFromBufferInputSteam(bufferedInputStream);
            process.waitFor();
            return result;
        } catch (Exception e) {
            // Any failure, including an interrupted waitFor(), returns null rather than "".
            return null;
        } finally {
            if (null != bufferedOutputStream) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != bufferedInputStream) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != process) {
                process.destroy();
            }
        }

    }

    /**
     * 获取手机属性值By key
     *
     * @param key the key
     *
     * @return Property value
     */
    public String getProperty(String key) {
        String value = null;
        try {
            // android.os.SystemProperties is a hidden class reached through reflection. Any
            // reflection failure gives null. Otherwise the value is whatever get(key) returns.
            Class<?> classType = Class.forName("android.os.SystemProperties");
            Method method = classType.getMethod("get", String.class);
            Object result = method.invoke(null, key);
            value = (String) result;

        } catch (Exception e) {
        } catch (Throwable e) {
        }
        return value;
    }

    /**
     * 单例
     */
    private static class SingletonHolder {
        private static final CommandUtil INSTANCE = new CommandUtil();
    }
}
