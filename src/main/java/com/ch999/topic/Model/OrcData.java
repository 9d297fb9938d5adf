/*
 * Holds a recognition result: words_result lists each recognised word with its tag, and
 * words_result_num is the count as delivered, not derived from the list.
 */
package com.ch999.topic.Model;

import java.util.List;

/**
 * The words recognised in a photo: each word with an optional tag, and their number.
 */
public class OrcData {
    private int words_result_num;
    private List<WordsResultBean> words_result;

    public int getWords_result_num() {
        return words_result_num;
    }

    public List<WordsResultBean> getWords_result() {
        return words_result;
    }

    public static class WordsResultBean {
        private String words;
        private String wordsTag;

        public String getWords() {
            return words;
        }

        public String getWordsTag() {
            return wordsTag;
        }
    }
}
