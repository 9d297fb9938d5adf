/*
 * Immutable chat event for the app bus: a Builder collects the type, conversation and draft, and
 * build copies them into final fields, so an event cannot change after it is posted. Any value
 * left unset in the builder is null in the event.
 */
package com.ch999.chatjiuji.entity;

import cn.jpush.im.android.api.model.Conversation;

/**
 * A chat event for the app's bus: e.g. the draft left in a conversation.
 */
public class Event {
    private final EventType type;
    private final Conversation conversation;
    private final String draft;

    private Event(Builder b) {
        type = b.type;
        conversation = b.conversation;
        draft = b.draft;
    }

    public EventType getType() {
        return type;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public String getDraft() {
        return draft;
    }

    /**
     * Each setter returns the builder so calls chain; one builder can be reused, and each build
     * makes a fresh Event from its current values.
     */
    public static class Builder {
        private EventType type;
        private Conversation conversation;
        private String draft;

        public Builder setType(EventType type) {
            this.type = type;
            return this;
        }

        public Builder setConversation(Conversation conversation) {
            this.conversation = conversation;
            return this;
        }

        public Builder setDraft(String draft) {
            this.draft = draft;
            return this;
        }

        public Event build() {
            return new Event(this);
        }
    }
}
