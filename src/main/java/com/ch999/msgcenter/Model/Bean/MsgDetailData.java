/*
 * Holds one message-detail record, with a nested kind record, as a plain bean. MsgCenterControl
 * asks a JSON deserializer to build a List of these from the message-info request. Fields are only
 * read and written through their accessors, and nothing is validated or derived.
 */
package com.ch999.msgcenter.Model.Bean;

public class MsgDetailData {

    private int Id;
    private int UserID;
    private String Title;
    private String Content;
    private String Link;
    private String Img;
    private int KindID;
    /**
     * KindID and Kind are set independently, and nothing here keeps KindID equal to Kind's Id.
     */
    private KindEntity Kind;
    private boolean IsRead;
    private boolean IsDel;
    private String AddTime;
    private String EndTime;
    private boolean IsEnd;
    /**
     * The page count sits on each record, not on a list wrapper.
     */
    private int totalpage;

    /**
     * Kept apart from Link; both are plain strings, and either may be null.
     */
    private String AppLink;

    public void setId(int Id) {
        this.Id = Id;
    }

    public void setUserID(int UserID) {
        this.UserID = UserID;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public void setLink(String Link) {
        this.Link = Link;
    }

    public void setImg(String Img) {
        this.Img = Img;
    }

    public void setKindID(int KindID) {
        this.KindID = KindID;
    }

    public void setKind(KindEntity Kind) {
        this.Kind = Kind;
    }

    public void setIsRead(boolean IsRead) {
        this.IsRead = IsRead;
    }

    public void setIsDel(boolean IsDel) {
        this.IsDel = IsDel;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public void setIsEnd(boolean IsEnd) {
        this.IsEnd = IsEnd;
    }

    public int getId() {
        return Id;
    }

    public int getUserID() {
        return UserID;
    }

    public String getTitle() {
        return Title;
    }

    public String getContent() {
        return Content;
    }

    public String getLink() {
        return Link;
    }

    public String getImg() {
        return Img;
    }

    public int getKindID() {
        return KindID;
    }

    public KindEntity getKind() {
        return Kind;
    }

    /**
     * The boolean accessors are named getIsX rather than isX, matching the IsX field names.
     */
    public boolean getIsRead() {
        return IsRead;
    }

    public boolean getIsDel() {
        return IsDel;
    }

    public String getAddTime() {
        return AddTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public boolean getIsEnd() {
        return IsEnd;
    }

    public int getTotalpage() {
        return totalpage;
    }

    public void setTotalpage(int totalpage) {
        this.totalpage = totalpage;
    }

    public String getAppLink() {
        return AppLink;
    }

    public void setAppLink(String AppLink) {
        this.AppLink = AppLink;
    }

    /**
     * Static so a deserializer can create it without an enclosing MsgDetailData instance; like the
     * outer class, it relies on the implicit no-argument constructor.
     */
    public static class KindEntity {

        private int Id;
        private String Name;
        private int Sort;

        public void setId(int Id) {
            this.Id = Id;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setSort(int Sort) {
            this.Sort = Sort;
        }

        public int getId() {
            return Id;
        }

        public String getName() {
            return Name;
        }

        public int getSort() {
            return Sort;
        }
    }
}
