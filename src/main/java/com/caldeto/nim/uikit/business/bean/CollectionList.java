/*
 * Wraps one page of collected items: the object holds a DataBean, which carries paging counters
 * and a list of CollectionListBean entries, one per saved item. Data comes in only through setters
 * and public fields, and nothing here computes paging values, so they are only as consistent as
 * whatever filled them. The TYPE_ constants give seven kind codes as strings.
 */
package com.caldeto.nim.uikit.business.bean;

import java.io.Serializable;
import java.util.List;

public class CollectionList extends BaseBean {


    /**
     * The codes are Strings, so a match against them must use equals; == compares references and
     * may fail for equal text.
     */
    public static final String TYPE_TEXT = "1";
    public static final String TYPE_IMAGE = "2";
    public static final String TYPE_AUDIO = "3";
    public static final String TYPE_VIDEO = "4";
    public static final String TYPE_FILE = "5";
    public static final String TYPE_LOCATION = "6";
    public static final String TYPE_CARD = "7";

    /**
     * Null until setData is called; getData returns it as is.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializable so a page can go through Java serialization; the nested item class implements
     * it too, which the list field needs because every element is serialized along with it.
     */
    public static class DataBean implements Serializable{

        /**
         * Paging values are public fields with no checks, so for example pageNum and pages are not
         * kept in step by this class.
         */
        public int total;
        public int pageNum;
        public int pageSize;
        public int size;
        public int startRow;
        public int endRow;
        public int pages;
        public int prePage;
        public int nextPage;
        public boolean isLastPage;
        public boolean isFirstPage;
        public boolean hasNextPage;
        public int navigatePages;
        public int navigateFirstPage;
        public int navigateLastPage;
        /**
         * Null unless filled, so reading it needs a null check.
         */
        public List<Integer> navigatepageNums;
        /**
         * Kept private and reached through getCollectionList and setCollectionList, whose names
         * differ from the field.
         */
        private List<CollectionListBean> list;

        /**
         * Returns the stored list itself, so changes the caller makes to it show up in this page.
         */
        public List<CollectionListBean> getCollectionList() {
            return list;
        }

        public void setCollectionList(List<CollectionListBean> list) {
            this.list = list;
        }

        /**
         * One saved item. Apart from the int ids every value is a String, so sizes and timestamps
         * need parsing before numeric use.
         */
        public static class CollectionListBean implements Serializable{

            private int collectionId;
            private int userId;
            private String collectionFromType;
            private String collectionFromId;
            private String collectionType;
            private String collectionContent;
            private String collectionVideoImg;
            private String collectionLocalPath;
            private String collectionLocalName;
            /**
             * The size is kept as text; parsing it with Long.parseLong or similar throws on empty
             * or non-numeric values.
             */
            private String collectionLocalSize;
            private String collectionLocalVideoImg;
            private String collectionExtend;
            private String createTime;
            private String createBy;
            private String status;
            private String remark;
            private String updateTime;

            /**
             * Accessors use underscore names while the fields use camel case, so getCollection_id
             * reads collectionId, and the same pattern runs on down the class.
             */
            public int getCollection_id() {
                return collectionId;
            }

            public void setCollection_id(int collectionId) {
                this.collectionId = collectionId;
            }

            public int getUser_id() {
                return userId;
            }

            public void setUser_id(int userId) {
                this.userId = userId;
            }

            public String getCollection_from_type() {
                return collectionFromType;
            }

            public void setCollection_from_type(String collectionFromType) {
                this.collectionFromType = collectionFromType;
            }

            public String getCollection_from_id() {
                return collectionFromId;
            }

            public void setCollection_from_id(String collectionFromId) {
                this.collectionFromId = collectionFromId;
            }

            public String getCollection_type() {
                return collectionType;
            }

            public void setCollection_type(String collectionType) {
                this.collectionType = collectionType;
            }

            public String getCollection_content() {
                return collectionContent;
            }

            public void setCollection_content(String collectionContent) {
                this.collectionContent = collectionContent;
            }

            public String getCollection_video_img() {
                return collectionVideoImg;
            }

            public void setCollection_video_img(String collectionVideoImg) {
                this.collectionVideoImg = collectionVideoImg;
            }

            public String getCollection_local_path() {
                return collectionLocalPath;
            }

            public void setCollection_local_path(String collectionLocalPath) {
                this.collectionLocalPath = collectionLocalPath;
            }

            public String getCollection_local_name() {
                return collectionLocalName;
            }

            public void setCollection_local_name(String collectionLocalName) {
                this.collectionLocalName = collectionLocalName;
            }

            public String getCollection_local_size() {
                return collectionLocalSize;
            }

            public void setCollection_local_size(String collectionLocalSize) {
                this.collectionLocalSize = collectionLocalSize;
            }

            public String getCollection_local_video_img() {
                return collectionLocalVideoImg;
            }

            public void setCollection_local_video_img(String collectionLocalVideoImg) {
                this.collectionLocalVideoImg = collectionLocalVideoImg;
            }

            public String getCollection_extend() {
                return collectionExtend;
            }

            public void setCollection_extend(String collectionExtend) {
                this.collectionExtend = collectionExtend;
            }

            /**
             * Lrsj, Lrzh, Zt, Bz and Gxsj map to createTime, createBy, status, remark and
             * updateTime respectively.
             */
            public String getLrsj() {
                return createTime;
            }

            public void setLrsj(String createTime) {
                this.createTime = createTime;
            }

            public String getLrzh() {
                return createBy;
            }

            public void setLrzh(String createBy) {
                this.createBy = createBy;
            }

            public String getZt() {
                return status;
            }

            public void setZt(String status) {
                this.status = status;
            }

            public String getBz() {
                return remark;
            }

            public void setBz(String remark) {
                this.remark = remark;
            }

            public String getGxsj() {
                return updateTime;
            }

            public void setGxsj(String updateTime) {
                this.updateTime = updateTime;
            }
        }
    }
}
