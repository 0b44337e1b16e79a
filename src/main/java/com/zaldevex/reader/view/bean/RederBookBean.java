/*
 * Chapter content model. CacheManager.saveChapterFile writes its content to the chapter file.
 * title, content and the word counts also have setters, so the bean can be filled in code as well
 * as parsed.
 */
package com.zaldevex.reader.view.bean;

/**
 * 章节内容 (chapter/getContent)
 */
public class RederBookBean {

    private String title;
    private String content;
    private String word;
    //本章之前的总字数
    private String words_until;
    private String is_redpacket;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setWord(String word) {
        this.word = word;
    }

    /**
     * A string count; parse it before adding this chapter's length to it.
     */
    public String getWords_until() {
        return words_until;
    }

    public void setWords_until(String words_until) {
        this.words_until = words_until;
    }

    public String getIs_redpacket() {
        return is_redpacket;
    }
}
