/*
 * Carries one order's review as a tree of beans that can be read for display and partly edited
 * before it goes back. The review splits into an experience comment, preset default comments, one
 * rating entry per staff member, one entry per product with attached media files, and a single
 * recommendation block; staff and recommendation entries both hold EvaluateTagsBean lists. Setters
 * exist only for code, the experience comment, staff score and not-served flag, product content,
 * score and files, and the recommendation remark and score. Those are the only values code can
 * change after loading; everything else stays as assigned by reflection or deserialization.
 * Getters return the stored lists, so edits to an entry are visible through the parent.
 */
package com.ch999.order.Model.Bean;

import java.io.Serializable;
import java.util.List;

/** A review of an order: the staff, the recommendation and the products, as orderComment/info/v1 gives it and orderComment/add/v1 takes it back. */
public class OrderEvaluateData implements Serializable {
    private String experienceComment;
    /**
     * Read-only: unlike the experience comment it has no setter, so it stays as loaded.
     */
    private String productEvaluationPicture;
    private String code;
    private List<DefaultCommentsBean> defaultComments;
    private List<EmployeesBean> employees;
    private List<ProductCommentsBean> productComments;
    private RecommendBean recommend;

    public String getExperienceComment() {
        return experienceComment;
    }

    public void setExperienceComment(String experienceComment) {
        this.experienceComment = experienceComment;
    }

    public String getProductEvaluationPicture() {
        return productEvaluationPicture;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<DefaultCommentsBean> getDefaultComments() {
        return defaultComments;
    }

    public List<EmployeesBean> getEmployees() {
        return employees;
    }

    public List<ProductCommentsBean> getProductComments() {
        return productComments;
    }

    public RecommendBean getRecommend() {
        return recommend;
    }

    /**
     * A preset comment with a name and an int level; both are read-only, and no level values are
     * defined here.
     */
    public static class DefaultCommentsBean implements Serializable {
        private String name;
        private int level;

        public String getName() {
            return name;
        }

        public int getLevel() {
            return level;
        }
    }

    public static class EmployeesBean implements Serializable {
        private String avatar;
        private String commentDesc;
        private List<EvaluateTagsBean> evaluateTags;
        private int job;
        private String jobName;
        /**
         * No range check is made on score: any int is stored as given, so the caller must keep it
         * within its own rating scale.
         */
        private int score;
        private int staffId;
        private String userName;
        /**
         * comment and notServiceMe are independent flags; only notServiceMe can be changed, and
         * comment stays as loaded.
         */
        private boolean comment;
        private boolean notServiceMe;

        public String getAvatar() {
            return avatar;
        }

        public String getCommentDesc() {
            return commentDesc;
        }

        public List<EvaluateTagsBean> getEvaluateTags() {
            return evaluateTags;
        }

        public int getJob() {
            return job;
        }

        public String getJobName() {
            return jobName;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getStaffId() {
            return staffId;
        }

        public String getUserName() {
            return userName;
        }

        public boolean isComment() {
            return comment;
        }

        public boolean isNotServiceMe() {
            return notServiceMe;
        }

        public void setNotServiceMe(boolean notServiceMe) {
            this.notServiceMe = notServiceMe;
        }
    }

    public static class ProductCommentsBean implements Serializable {
        /**
         * setFiles replaces the whole list, so callers add media either by building a new list or
         * by editing the one getFiles returns.
         */
        private List<FilesBean> files;
        private String productImg;
        private String productName;
        private String productColor;
        private String content;
        private int score;
        private boolean comment;

        public List<FilesBean> getFiles() {
            return files;
        }

        public void setFiles(List<FilesBean> files) {
            this.files = files;
        }

        public String getProductImg() {
            return productImg;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductColor() {
            return productColor;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public boolean isComment() {
            return comment;
        }

        /**
         * One attached media item holding both an image and a video string; type is a plain int
         * with no constants here, and duration is a float with no unit given.
         */
        public static class FilesBean implements Serializable {
            private String image;
            private String video;
            private int type;
            private float duration;

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getVideo() {
                return video;
            }

            public void setVideo(String video) {
                this.video = video;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public float getDuration() {
                return duration;
            }

            public void setDuration(float duration) {
                this.duration = duration;
            }
        }
    }

    /**
     * The tags here are read-only through getRecommendTags; only remark and score can be changed,
     * and score has no range check.
     */
    public static class RecommendBean implements Serializable {
        private String commentDesc;
        private String remark;
        private int score;
        private List<EvaluateTagsBean> recommendTags;

        public String getCommentDesc() {
            return commentDesc;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public List<EvaluateTagsBean> getRecommendTags() {
            return recommendTags;
        }
    }
}
