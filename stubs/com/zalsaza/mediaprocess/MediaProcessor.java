// Stand-in for the media SDK's ffmpeg command runner (the native ffmpeg library is not served, and
// an engine is not rebuilt): it takes each command and reports that none ran.
package com.zalsaza.mediaprocess;

public class MediaProcessor {
    /** Cuts the audio of src from startSec for durationSec into dst; false, as ffmpeg is not here. */
    public boolean extractAudio(String src, String dst, double startSec, long durationSec) {
        return executeCmd("ffmpeg -y -vn -ss " + startSec + " -t " + durationSec + " -i \"" + src + "\" \"" + dst + "\"");
    }

    public boolean executeCmd(String cmd) {
        return false;
    }
}
