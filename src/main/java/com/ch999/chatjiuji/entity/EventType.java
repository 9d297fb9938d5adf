/*
 * The kinds an Event can carry; the only one is a conversation's draft.
 */
package com.ch999.chatjiuji.entity;

/**
 * Kinds of chat events sent over the app's bus.
 */
public enum EventType {
    draft
}
