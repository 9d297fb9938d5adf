/*
 * Exposes only a nested CommentEntity, whose text is read back after a comment is added.
 */
package com.ch999.topic.Model;

/**
 * A topic with its comments; the comment wall reads an added comment's text.
 */
public class TopicCommData {

    public static class CommentEntity {
        private String comment;

        public String getComment() {
            return comment;
        }
    }
}
