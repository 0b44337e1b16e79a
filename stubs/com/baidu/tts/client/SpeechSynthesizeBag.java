// Stand-in for the Baidu TTS SDK (com.baidu.tts), which no registry serves: one text to speak.
package com.baidu.tts.client;

public class SpeechSynthesizeBag {

    private String text;
    private String utteranceId;

    public void setText(String text) {
        this.text = text;
    }

    public void setUtteranceId(String utteranceId) {
        this.utteranceId = utteranceId;
    }

    public String getUtteranceId() {
        return utteranceId;
    }
}
