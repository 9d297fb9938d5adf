/*
 * Holds only the optional rebind tip. LoginPresenter treats a reply as a rebind case only when
 * rebindTip is non-null and its rebindTips text is non-empty; a null tip counts as a plain
 * success.
 */
package com.ch999.user.Model;

/** Answer of a bind or unbind; a rebind tip when the WeChat account is bound to another user. */
public class UserBindManageData {
    private RebindTipBean rebindTip;

    public RebindTipBean getRebindTip() {
        return rebindTip;
    }

    public void setRebindTip(RebindTipBean rebindTip) {
        this.rebindTip = rebindTip;
    }

    public static class RebindTipBean {
        private String rebindTips;

        public String getRebindTips() {
            return rebindTips;
        }

        public void setRebindTips(String rebindTips) {
            this.rebindTips = rebindTips;
        }
    }
}
