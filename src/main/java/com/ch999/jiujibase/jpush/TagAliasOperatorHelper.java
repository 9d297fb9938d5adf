/*
 * Turns one TagAliasBean into a single push SDK call. The helper has no state of its own apart
 * from the shared sequence counter, so one eager instance serves all callers. The caller fills a
 * bean through its setters, picks a sequence value and passes both to handleAction.
 */
package com.ch999.jiujibase.jpush;

import android.content.Context;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * Hands alias and tag changes to the push SDK. Each request carries its own sequence number, which
 * callers bump in {@link #sequence} before calling.
 */
public class TagAliasOperatorHelper {

    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;

    /**
     * Public and mutable, and nothing here increments it, so the caller must raise it before each
     * request to keep the numbers distinct.
     */
    public static int sequence = 1;

    private static final TagAliasOperatorHelper instance = new TagAliasOperatorHelper();

    public static TagAliasOperatorHelper getInstance() {
        return instance;
    }

    /**
     * Alias requests set (2) or delete (3) the alias; tag requests set (2) the tag set.
     */
    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        // A null bean is ignored without any SDK call.
        if (tagAliasBean == null) {
            return;
        }
        if (tagAliasBean.isAliasAction) {
            if (tagAliasBean.action == ACTION_SET) {
                JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
            } else if (tagAliasBean.action == ACTION_DELETE) {
                JPushInterface.deleteAlias(context, sequence);
            }
        } else if (tagAliasBean.action == ACTION_SET) {
            JPushInterface.setTags(context, sequence, tagAliasBean.tags);
        }
    }

    /**
     * The fields are package-private with no getters, so only code in this package reads them.
     * action defaults to 0, which matches neither constant.
     */
    public static class TagAliasBean {
        int action;
        Set<String> tags;
        String alias;
        boolean isAliasAction;

        public void setAction(int action) {
            this.action = action;
        }

        public void setTags(Set<String> tags) {
            this.tags = tags;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public void setAliasAction(boolean aliasAction) {
            isAliasAction = aliasAction;
        }
    }
}
