/*
 * Plain holder of the anchor's portrait and nick, both strings as received.
 */
package com.ch999.live.bean;

/**
 * The anchor shown in the room's header.
 */
public class CurrentAnchorInfo {
    private String portrait;
    private String nick;

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    @Override
    public String toString() {
        // Only nick goes into the text form; portrait is left out.
        return "CurrentAnchorInfo{nick=" + nick + "}";
    }
}
