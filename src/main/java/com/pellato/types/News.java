/*
 * Models one fetched page of news: a count, a fetch time, the largest and smallest item ids, and a
 * list of NewsContent items. A NewsContent is filled either from a JsonData object, whose
 * constructor accepts several alternative key names per field, or from a Parcel. News then carries
 * the whole list across a Parcel through writeList and readList. In both types the order of values
 * in writeToParcel must equal the read order in CREATOR, because a Parcel holds no field names.
 */
package com.pellato.types;

import android.os.Parcel;
import android.os.Parcelable;

import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.List;

public class News implements Parcelable {
    /**
     * Count, GetTime, MaxID and MinID start as 0 and empty strings, so a News that was never
     * filled reports those values. NewsList stays null until setNewsList or unparceling assigns
     * it.
     */
    private int Count = 0;
    private String GetTime = "";
    private String MaxID = "";
    private String MinID = "";
    private List<NewsContent> NewsList;


    public int getCount() {
        return Count;
    }


    public void setCount(int count) {
        Count = count;
    }


    public String getGetTime() {
        return GetTime;
    }


    public void setGetTime(String getTime) {
        GetTime = getTime;
    }


    public String getMaxID() {
        return MaxID;
    }


    public void setMaxID(String maxID) {
        MaxID = maxID;
    }


    public String getMinID() {
        return MinID;
    }


    public void setMinID(String minID) {
        MinID = minID;
    }


    public List<NewsContent> getNewsList() {
        return NewsList;
    }


    public void setNewsList(List<NewsContent> newsList) {
        NewsList = newsList;
    }


    /**
     * Returns 0 because the object holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }


    /**
     * Writes five values in a fixed order: Count, GetTime, MaxID, MinID, then the item list.
     * createFromParcel reads them back in that same order, so a new field has to go at the same
     * position in both.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Count);
        dest.writeString(GetTime);
        dest.writeString(MaxID);
        dest.writeString(MinID);
        dest.writeList(NewsList);
    }


    /**
     * Rebuilds a News by reading values in the order writeToParcel wrote them. The list is created
     * fresh before readList, so an unparceled News always has a non-null NewsList. Its items are
     * read with the class loader of this anonymous creator class.
     */
    public static final Parcelable.Creator CREATOR =
            new Parcelable.Creator() {
                public News createFromParcel(Parcel source) {
                    News news = new News();
                    news.setCount(source.readInt());
                    news.setGetTime(source.readString());
                    news.setMaxID(source.readString());
                    news.setMinID(source.readString());
                    news.NewsList = new ArrayList<NewsContent>();
                    source.readList(news.NewsList, this.getClass().getClassLoader());
                    return news;
                }


                public News[] newArray(int size) {
                    return new News[size];
                }
            };




    /**
     * One news item. Every field is a string except ZTPosition, HDPosition and TORICH. The
     * JsonData constructor maps several alternative source keys onto the same field, while the
     * Parcel path copies all eighteen fields in a fixed order.
     */
    public static class NewsContent implements Parcelable{
        private String NewsId;
        private String NewsTitle;
        private String NewsContent;
        private String NewsTime;
        private String ClickNum;
        private String DOCPUBURL;
        private String Thumbnails;

        private String ColumnId;//新闻类别标志
        private int ZTPosition;//ZT是否为专题头条，1为是0为否
        private int HDPosition;//HD是否为新闻滚动，1为是，0为否

        private String ZT;
        private String Country;
        private String AD_GGZ;
        private int TORICH;
        private String DOCABSTRACT;
        private String Prev,Pred,Curr;


        /**
         * Used by CREATOR, which then fills every field through the setters; until then all fields
         * are null or 0.
         */
        public NewsContent(){

        }
        /**
         * Keys are checked in a fixed order and later matches overwrite earlier ones, so the last
         * present key wins. The id comes from NewsId, then SNewsId, then newsid. The title comes
         * from NewsTitle, STitle, then ImageText. The link comes from DOCPUBURL, SUrl, then u. The
         * time comes from NewsTime then STime, and the thumbnail from ImageUrl then Thumbnails.
         * For example, {"NewsTitle":"A","ImageText":"B"} gives the title B. A field whose keys are
         * all absent stays null.
         */
        public NewsContent(JsonData jsonData){
            if (jsonData.has("NewsId")) {
                NewsId = jsonData.optString("NewsId");
            }
            if (jsonData.has("NewsTitle")) {
                NewsTitle = jsonData.optString("NewsTitle");
            }
            if (jsonData.has("DOCPUBURL")) {
                DOCPUBURL = jsonData.optString("DOCPUBURL");
            }
            if (jsonData.has("NewsTime")) {
                NewsTime = jsonData.optString("NewsTime");
            }
            if (jsonData.has("SNewsId")) {
                NewsId = jsonData.optString("SNewsId");
            }
            if (jsonData.has("STitle")) {
                NewsTitle = jsonData.optString("STitle");
            }
            if (jsonData.has("SUrl")) {
                DOCPUBURL = jsonData.optString("SUrl");
            }
            if (jsonData.has("STime")) {
                NewsTime = jsonData.optString("STime");
            }

            if (jsonData.has("ImageUrl")) {
                Thumbnails = jsonData.optString("ImageUrl");
            }

            if (jsonData.has("Thumbnails")) {
                Thumbnails = jsonData.optString("Thumbnails");
            }

            if (jsonData.has("ImageText")) {
                NewsTitle = jsonData.optString("ImageText");
            }

            if (jsonData.has("newsid")) {
                NewsId = jsonData.optString("newsid");
            }

            if (jsonData.has("u")) {
                DOCPUBURL = jsonData.optString("u");
            }

            if (jsonData.has("c")) {
                ColumnId = jsonData.optString("c");
            }

            // From here every field is read unconditionally (ColumnId only when "c" gave none or
            // ColumnId is present), so a missing key gives the
            // optString/optInt default rather than leaving the field unset. Missing ZTPosition,
            // HDPosition and TORICH read as 0.
            NewsContent = jsonData.optString("NewsContent");
            ClickNum = jsonData.optString("ClickNum");
            // Example: {"c":"5","ColumnId":"7"} yields 7 because the ColumnId key is present.
            // {"c":"5"} keeps 5. A record with neither key gets the optString default.
            if (ColumnId == null || jsonData.has("ColumnId")) {
                ColumnId = jsonData.optString("ColumnId");
            }
            ZTPosition = jsonData.optInt("ZTPosition");
            HDPosition = jsonData.optInt("HDPosition");
            ZT = jsonData.optString("ZT");
            Country = jsonData.optString("Country");
            AD_GGZ = jsonData.optString("AD_GGZ");
            TORICH = jsonData.optInt("TORICH");
            DOCABSTRACT = jsonData.optString("DOCABSTRACT");
            Prev = jsonData.optString("Prev");
            Pred = jsonData.optString("Pred");
            Curr = jsonData.optString("Curr");

        }

        public String getNewsId() {
            return NewsId;
        }
        public void setNewsId(String newsId) {
            NewsId = newsId;
        }
        public String getNewsTitle() {
            return NewsTitle;
        }
        public void setNewsTitle(String newsTitle) {
            NewsTitle = newsTitle;
        }
        public String getNewsContent() {
            return NewsContent;
        }
        public void setNewsContent(String newsContent) {
            NewsContent = newsContent;
        }
        public String getNewsTime() {
            return NewsTime;
        }
        public void setNewsTime(String newsTime) {
            NewsTime = newsTime;
        }
        public String getClickNum() {
            return ClickNum;
        }
        public void setClickNum(String clickNum) {
            ClickNum = clickNum;
        }

        public String getDOCPUBURL() {
            return DOCPUBURL;
        }
        public void setDOCPUBURL(String dOCPUBURL) {
            DOCPUBURL = dOCPUBURL;
        }
        public String getThumbnails() {
            return Thumbnails;
        }
        public void setThumbnails(String thumbnails) {
            Thumbnails = thumbnails;
        }

        public String getColumnId() {
            return ColumnId;
        }
        public void setColumnId(String columnId) {
            ColumnId = columnId;
        }
        public int getZTPosition() {
            return ZTPosition;
        }
        public void setZTPosition(int zTPosition) {
            ZTPosition = zTPosition;
        }
        public int getHDPosition() {
            return HDPosition;
        }
        public void setHDPosition(int hDPosition) {
            HDPosition = hDPosition;
        }
        public String getZT() {
            return ZT;
        }
        public void setZT(String zT) {
            ZT = zT;
        }
        public String getCountry() {
            return Country;
        }
        public void setCountry(String country) {
            Country = country;
        }
        public String getAD_GGZ() {
            return AD_GGZ;
        }
        public void setAD_GGZ(String aD_GGZ) {
            AD_GGZ = aD_GGZ;
        }
        public int getTORICH() {
            return TORICH;
        }
        public void setTORICH(int tORICH) {
            TORICH = tORICH;
        }
        public String getDOCABSTRACT() {
            return DOCABSTRACT;
        }
        public void setDOCABSTRACT(String dOCABSTRACT) {
            DOCABSTRACT = dOCABSTRACT;
        }
        /**
         * The getter puts a fixed Chinese label before the stored value, while setPrev stores the
         * raw value. writeToParcel writes the raw field, so a parcel round trip does not repeat
         * the label. A null Prev shows as the text null after the label, by Java string
         * concatenation.
         */
        public String getPrev() {
            return "前值："+Prev;
        }
        public void setPrev(String prev) {
            Prev = prev;
        }
        /**
         * Same pattern as getPrev with a different label. The getter adds the label on each call
         * and does not store it.
         */
        public String getPred() {
            return "预期："+Pred;
        }
        public void setPred(String pred) {
            Pred = pred;
        }
        public String getCurr() {
            return "实际："+Curr;
        }
        public void setCurr(String curr) {
            Curr = curr;
        }

        public int describeContents() {
            return 0;
        }

        /**
         * Writes all eighteen fields: eight strings, the two position ints, three strings, TORICH,
         * then four strings. CREATOR must read the same types in the same order. Swapping two
         * strings would silently move values between fields, and an int read where a string was
         * written misreads everything after it.
         */
        public void writeToParcel(Parcel dest, int flags){
            dest.writeString(NewsId);
            dest.writeString(NewsTitle);
            dest.writeString(NewsContent);
            dest.writeString(NewsTime);
            dest.writeString(ClickNum);
            dest.writeString(DOCPUBURL);
            dest.writeString(Thumbnails);
            dest.writeString(ColumnId);
            dest.writeInt(ZTPosition);
            dest.writeInt(HDPosition);
            dest.writeString(ZT);
            dest.writeString(Country);
            dest.writeString(AD_GGZ);
            dest.writeInt(TORICH);
            dest.writeString(DOCABSTRACT);
            dest.writeString(Prev);
            dest.writeString(Pred);
            dest.writeString(Curr);
        }

        /**
         * Reads each field back through its setter in writeToParcel's order. The setters store raw
         * values, and the Prev, Pred and Curr getters add their label only on read, so the
         * restored item prints the same as the original.
         */
        public static final Parcelable.Creator CREATOR =
                new Parcelable.Creator() {
                    public NewsContent createFromParcel(Parcel source) {
                        NewsContent newscontent = new NewsContent();
                        newscontent.setNewsId(source.readString());
                        newscontent.setNewsTitle(source.readString());
                        newscontent.setNewsContent(source.readString());
                        newscontent.setNewsTime(source.readString());
                        newscontent.setClickNum(source.readString());
                        newscontent.setDOCPUBURL(source.readString());
                        newscontent.setThumbnails(source.readString());
                        newscontent.setColumnId(source.readString());
                        newscontent.setZTPosition(source.readInt());
                        newscontent.setHDPosition(source.readInt());
                        newscontent.setZT(source.readString());
                        newscontent.setCountry(source.readString());
                        newscontent.setAD_GGZ(source.readString());
                        newscontent.setTORICH(source.readInt());
                        newscontent.setDOCABSTRACT(source.readString());
                        newscontent.setPrev(source.readString());
                        newscontent.setPred(source.readString());
                        newscontent.setCurr(source.readString());
                        return newscontent;
                    }
                    public NewsContent[] newArray(int size) {
                        return new NewsContent[size];
                    }
                };
    }

}
