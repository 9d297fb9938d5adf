/*
 * Parses order and delivery cards from org.json. getBean always creates the title and content
 * objects, even when their JSON is absent, so getTitle and getContent never return null. The
 * progress object exists only when "content" was present; otherwise getProgress() returns null.
 * Buttons are appended in array order to an always-present list, and getList repeats getBean for
 * each element.
 */
package com.ch999.home.Model.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The latest order or delivery card: a title row, an order (type 1) or delivery (type 2) body,
 * buttons and the link of the whole card.
 */
public class OrderContent {
    private TitleBean title;
    private ContentBean content;
    private List<ButtonBean> button = new ArrayList<>();
    private String url;

    public static OrderContent getBean(JSONObject json) {
        OrderContent bean = new OrderContent();
        // A missing url reads as "", which is the link of the whole card.
        bean.url = json.optString("url");
        JSONObject titleJson = json.optJSONObject("title");
        // Created before the null check, so a card without "title" still has a TitleBean whose
        // three strings stay null.
        bean.title = new TitleBean();
        if (titleJson != null) {
            bean.title.icon = titleJson.optString("icon");
            bean.title.label = titleJson.optString("label");
            bean.title.description = titleJson.optString("description");
        }
        JSONObject contentJson = json.optJSONObject("content");
        // Same pattern as the title: a ContentBean always exists, with type 0 and null strings
        // when "content" is absent.
        bean.content = new ContentBean();
        if (contentJson != null) {
            // A missing type reads as 0.
            bean.content.type = contentJson.optInt("type");
            bean.content.imagePath = contentJson.optString("imagePath");
            bean.content.label = contentJson.optString("label");
            bean.content.labelRight = contentJson.optString("labelRight");
            bean.content.description = contentJson.optString("description");
            bean.content.imageStyle = contentJson.optInt("imageStyle");
            JSONObject progressJson = contentJson.optJSONObject("progress");
            // Built only inside this branch, so progress is null when "content" is missing and an
            // empty ProgressBean when only "progress" is missing.
            bean.content.progress = new ContentBean.ProgressBean();
            if (progressJson != null) {
                bean.content.progress.tail = progressJson.optString("tail");
                // optDouble with a default of 0: a missing or non-numeric percent gives 0, and
                // "0.5" gives 0.5. The 0-to-1 range is not enforced here.
                bean.content.progress.percent = progressJson.optDouble("percent", 0);
            }
        }
        JSONArray buttons = json.optJSONArray("button");
        // Without a "button" array, the list initialised at the field stays empty.
        if (buttons != null) {
            for (int i = 0; i < buttons.length(); i++) {
                JSONObject buttonJson = buttons.optJSONObject(i);
                ButtonBean buttonBean = new ButtonBean();
                buttonBean.label = buttonJson.optString("label");
                buttonBean.color = buttonJson.optString("color");
                buttonBean.url = buttonJson.optString("url");
                bean.button.add(buttonBean);
            }
        }
        return bean;
    }

    /**
     * Always an ArrayList (the holder casts it).
     */
    public static List<OrderContent> getList(JSONArray array) {
        ArrayList<OrderContent> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(getBean(array.optJSONObject(i)));
            }
        }
        return list;
    }

    public TitleBean getTitle() {
        return title;
    }

    public ContentBean getContent() {
        return content;
    }

    public List<ButtonBean> getButton() {
        return button;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Header row of the card. Its strings are "" for missing keys when "title" was present, and
     * null when it was absent.
     */
    public static class TitleBean {
        private String icon;
        private String label;
        private String description;

        public String getIcon() {
            return icon;
        }

        public String getLabel() {
            return label;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * Body of the card: the type picks the layout, and imageStyle reads as 0 when absent.
     */
    public static class ContentBean {
        private int type;
        private String imagePath;
        private String label;
        private String labelRight;
        private String description;
        private int imageStyle;
        /**
         * Null unless the JSON had a "content" object; see getBean.
         */
        private ProgressBean progress;

        public int getType() {
            return type;
        }

        public String getImagePath() {
            return imagePath;
        }

        public String getLabel() {
            return label;
        }

        public String getLabelRight() {
            return labelRight;
        }

        public String getDescription() {
            return description;
        }

        public int getImageStyle() {
            return imageStyle;
        }

        public ProgressBean getProgress() {
            return progress;
        }

        /**
         * Delivery progress: the text at the marker and the share done, 0 to 1.
         */
        public static class ProgressBean {
            private String tail;
            private double percent;

            public String getTail() {
                return tail;
            }

            public double getPercent() {
                return percent;
            }
        }
    }

    /**
     * One card button: label, colour text and target url, listed in the order of the JSON array.
     */
    public static class ButtonBean {
        private String label;
        private String color;
        private String url;

        public String getLabel() {
            return label;
        }

        public String getColor() {
            return color;
        }

        public String getUrl() {
            return url;
        }
    }
}
