/*
 * Plain bean with a single int, the id of a rated dialogue, which reads 0 when unset.
 */
package com.ch999.chatjiuji.model;

/**
 * A dialogue the user has already rated.
 */
public class UserComment {
    private int dialogueId;

    public int getDialogueId() {
        return dialogueId;
    }

    public void setDialogueId(int dialogueId) {
        this.dialogueId = dialogueId;
    }
}
