/*
 * Holds two lists of records, HJList and BYList, which have the same shape: a datavalve string and
 * a DataInputTime string, filled from JsonData or from a Parcel. Position parcels the HJList list
 * first and the BYList list second. Its CREATOR reads them back in that order into freshly created
 * lists, so neither getter returns null after unparceling.
 */
package com.pellato.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.pellato.parser.FX168Type;

import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.List;

public class Position implements Parcelable, FX168Type {
    private List<HJList> HJList;
    private List<BYList> BYList;

    public List<HJList> getHJList(){
        return HJList;
    }

    public void setHJList(List<com.pellato.types.Position.HJList> hJList) {
        HJList = hJList;
    }

    public List<BYList> getBYList(){
        return BYList;
    }

    public void setBYList(List<com.pellato.types.Position.BYList> bYList) {
        BYList = bYList;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The HJList list must be written first. CREATOR reads the first list written into HJList, so
     * swapping these lines would put each record type into the other's list on the receiving side.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(HJList);
        dest.writeList(BYList);
    }

    public static final Parcelable.Creator CREATOR =
            new Parcelable.Creator() {
                // Each list is assigned before readList runs. readList adds into the list it is
                // given, reached here through the getter.
                public Position createFromParcel(Parcel source) {
                    Position positions = new Position();
                    positions.HJList = new ArrayList<HJList>();
                    source.readList(positions.getHJList(), this.getClass().getClassLoader());
                    positions.BYList = new ArrayList<BYList>();
                    source.readList(positions.getBYList(), this.getClass().getClassLoader());
                    return positions;
                }
                public Position[] newArray(int size) {
                    return new Position[size];
                }
            };


    public static class HJList implements Parcelable{
        private String datavalve;
        private String DataInputTime;

        public HJList() {
        }

        /**
         * Reads both keys with optString, so a missing key gives that method's default instead of
         * failing. Unlike NewsContent, there is no alternative key.
         */
        public HJList(JsonData jsonData) {
            this.datavalve = jsonData.optString("datavalve");
            this.DataInputTime = jsonData.optString("DataInputTime");
        }

        public String getDatavalve(){
            return datavalve;
        }

        public void setDatavalve(String datavalve) {
            this.datavalve = datavalve;
        }

        public String getDataInputTime(){
            return DataInputTime;
        }

        public void setDataInputTime(String dataInputTime) {
            DataInputTime = dataInputTime;
        }

        public int describeContents() {
            return 0;
        }
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(datavalve);
            dest.writeString(DataInputTime);
        }

        public static final Parcelable.Creator CREATOR =
                new Parcelable.Creator() {
                    // Reads the two strings in writeToParcel's order; swapping them would exchange
                    // the value and the time.
                    public HJList createFromParcel(Parcel source) {
                        HJList hJLists = new HJList();
                        hJLists.setDatavalve(source.readString());
                        hJLists.setDataInputTime(source.readString());
                        return hJLists;
                    }
                    public HJList[] newArray(int size) {
                        return new HJList[size];
                    }
                };

    }

    /**
     * Same fields, JsonData keys and Parcel order as HJList. Only the type differs, and that keeps
     * the two lists of Position apart.
     */
    public static class BYList implements Parcelable{
        private String datavalve;
        private String DataInputTime;

        public BYList() {
        }

        public BYList(JsonData jsonData) {
            this.datavalve = jsonData.optString("datavalve");
            this.DataInputTime = jsonData.optString("DataInputTime");
        }

        public String getDatavalve(){
            return datavalve;
        }

        public void setDatavalve(String datavalve) {
            this.datavalve = datavalve;
        }

        public String getDataInputTime(){
            return DataInputTime;
        }

        public void setDataInputTime(String dataInputTime) {
            DataInputTime = dataInputTime;
        }

        public int describeContents() {
            return 0;
        }
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(datavalve);
            dest.writeString(DataInputTime);
        }

        public static final Parcelable.Creator CREATOR =
                new Parcelable.Creator() {
                    public BYList createFromParcel(Parcel source) {
                        BYList bYLists = new BYList();
                        bYLists.setDatavalve(source.readString());
                        bYLists.setDataInputTime(source.readString());
                        return bYLists;
                    }
                    public BYList[] newArray(int size) {
                        return new BYList[size];
                    }
                };

    }
}
