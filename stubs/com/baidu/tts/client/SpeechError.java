// Stand-in for the Baidu TTS SDK (com.baidu.tts), which no registry serves.
package com.baidu.tts.client;

public class SpeechError {
    public int code;
    public String description;
}
