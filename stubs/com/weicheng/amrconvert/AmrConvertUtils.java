/*
 * Replacement of the AMR converter library (not served by the registries): converts an AMR voice
 * file to MP3 by handing on to JAVE (ws.schild:jave-core), which runs the ffmpeg build it ships
 * for the machine (x86_64 or arm64 Linux).
 */
package com.weicheng.amrconvert;

import android.content.Context;

import java.io.File;

import ws.schild.jave.Encoder;
import ws.schild.jave.MultimediaObject;
import ws.schild.jave.encode.AudioAttributes;
import ws.schild.jave.encode.EncodingAttributes;

public class AmrConvertUtils {

    /** True when the MP3 was written. */
    public static boolean amrToMp3(Context context, String amrPath, String mp3Path) {
        try {
            AudioAttributes audio = new AudioAttributes();
            audio.setCodec("libmp3lame");
            EncodingAttributes attributes = new EncodingAttributes();
            attributes.setOutputFormat("mp3");
            attributes.setAudioAttributes(audio);
            new Encoder().encode(new MultimediaObject(new File(amrPath)), new File(mp3Path), attributes);
            return new File(mp3Path).length() > 0;
        } catch (Exception e) {
            return false;
        }
    }
}
