/*
 * A Serializable bean tree filled from a face-scan reply. The top level holds the look-alike
 * star's name, text and image plus a Detect, whose result list has one Result per face with age,
 * gender and a Location box. Every numeric value is kept as a String, so readers parse it
 * themselves, as Util.getUserLabels does with age. Each nested class is Serializable too, which
 * the top object needs to serialize at all.
 */
package com.ch999.facedetect.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A face scan's answer: the faces found (age, gender, where in the photo) and the look-alike star.
 */
public class FaceDetectResult implements Serializable {
    /**
     * Null until set; check it before reading faces through getResult.
     */
    private Detect detect;
    private String starName;
    private String starText;
    private String starImg;

    public Detect getDetect() {
        return detect;
    }

    public void setDetect(Detect detect) {
        this.detect = detect;
    }

    public String getStarName() {
        return starName;
    }

    public void setStarName(String starName) {
        this.starName = starName;
    }

    public String getStarText() {
        return starText;
    }

    public void setStarText(String starText) {
        this.starText = starText;
    }

    public String getStarImg() {
        return starImg;
    }

    public void setStarImg(String starImg) {
        this.starImg = starImg;
    }

    public static class Detect implements Serializable {
        /**
         * Faces in reply order. It stays null if never set, so check before iterating.
         */
        private List<Result> result;

        public List<Result> getResult() {
            return result;
        }

        public void setResult(List<Result> result) {
            this.result = result;
        }
    }

    public static class Result implements Serializable {
        /**
         * Age as text. Util.getUserLabels parses it with Integer.parseInt and divides by ten, so
         * it must be a whole number.
         */
        private String age;
        private String gender;
        private Location location;

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public Location getLocation() {
            return location;
        }

        public void setLocation(Location location) {
            this.location = location;
        }
    }

    /** The face box in the photo, in pixels. */
    public static class Location implements Serializable {
        /**
         * Left and top mark the box's upper-left corner. Parse all four before arithmetic; for
         * example, the right edge is left + width.
         */
        private String left;
        private String top;
        private String width;
        private String height;

        public String getLeft() {
            return left;
        }

        public void setLeft(String left) {
            this.left = left;
        }

        public String getTop() {
            return top;
        }

        public void setTop(String top) {
            this.top = top;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }
    }
}
