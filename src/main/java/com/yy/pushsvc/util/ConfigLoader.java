/*
 * Looks for ServerIp.txt beside the push log config file and returns its first line, trimmed. A
 * missing config path or file, an empty file, or any read error gives null.
 */
package com.yy.pushsvc.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/** Reads the push server address that a tester put in the push config folder (config/ServerIp.txt). */
public class ConfigLoader {
    public static String readConfig() {
        String logConfig = PushFileHelper.instance().getPushLogConfigFilePath();
        if (logConfig == null) {
            return null;
        }
        File file = new File(new File(logConfig).getParentFile(), "ServerIp.txt");
        if (!file.isFile()) {
            return null;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line = reader.readLine();
            // A blank first line gives "" rather than null.
            return line == null ? null : line.trim();
        } catch (Exception e) {
            return null;
        }
    }
}
