/*
 * Holds a count and a list of MarketContent quotes, each storing its prices as text.
 * MarketContent's price getters turn zero or empty text into "--". getChange, getChanges, the
 * color methods and getAskPrice1CharSequence derive display values from Prices and LastPrices,
 * partly through PriceUtil. Both classes are Parcelable. MarketContent also nests its own list of
 * MarketContent, which is written and read recursively. In each class the write and read orders
 * must match.
 */
package com.pellato.types;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.pellato.parser.FX168Type;
import com.pellato.util.PriceUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class Optional implements Parcelable, FX168Type {

    private int Count = 0;
    private ArrayList<MarketContent> list;

    public int getCount() {
        return Count;
    }


    public void setCount(int count) {
        Count = count;
    }

    public ArrayList<MarketContent> getList() {
        return list;
    }

    public void setList(ArrayList<MarketContent> list) {
        this.list = list;
    }

    public int describeContents() {
        return 0;
    }


    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Count);
        dest.writeList(list);

    }

    /**
     * Reads Count and then the list, matching writeToParcel. The list is created fresh first, so
     * getList is non-null after unparceling.
     */
    public static final Parcelable.Creator CREATOR =
            new Parcelable.Creator() {
                public Optional createFromParcel(Parcel source) {
                    Optional users = new Optional();
                    users.setCount(source.readInt());
                    users.list = new ArrayList<MarketContent>();
                    source.readList(users.list, this.getClass().getClassLoader());
                    return users;
                }

                public Optional[] newArray(int size) {
                    return new Optional[size];
                }
            };

    /**
     * One instrument's quote. Marketcontents nests further rows of the same type, which travel
     * with it through the Parcel.
     */
    public static class MarketContent implements Parcelable {
        private ArrayList<MarketContent> Marketcontents;


        public ArrayList<MarketContent> getMarketcontents() {
            return Marketcontents;
        }


        public void setMarketcontents(ArrayList<MarketContent> marketcontents) {
            Marketcontents = marketcontents;
        }
        /**
         * Only stored and parceled here; no calculation in this class reads it.
         */
        private int isPrices=0;

        public int getIsPrices() {
            return isPrices;
        }
        public void setIsPrices(int isPrices) {
            this.isPrices=isPrices;
        }

        /**
         * 获取最高
         * @return
         */
        public String getHighPrice() {
            // Only the exact strings "0", "0.0", "0.00" and the empty string count as no value and
            // become "--". Other spellings of zero, such as "0.000", are returned unchanged.
            // getLowPrice, getPrices, getLastPrices and getForeignID apply the same test.
            if(!HighPrice.equals("0")&&!HighPrice.equals("0.0")&&!HighPrice.equals("0.00")&&
                    !HighPrice.equals("")){
                return HighPrice;
            }else{
                return "--";
            }
        }
        /**
         * 设置最高
         */
        public void setHighPrice(String HighPrice) {
            this.HighPrice =HighPrice;
        }

        /**
         * 获取最低
         * @return
         */
        public String getLowPrice() {
            if(!LowPrice.equals("0")&&!LowPrice.equals("0.0")&&!LowPrice.equals("0.00")&&
                    !LowPrice.equals("")){
                return LowPrice;
            }else{
                return "--";
            }

        }
        /**
         * 设置最低
         */
        public void setLowPrice(String LowPrice) {
            this.LowPrice = LowPrice;
        }



        public String getTradeCode() {
            return TradeCode;
        }


        public void setTradeCode(String tradeCode) {
            TradeCode = tradeCode;
        }


        /**
         * The price fields and ForeignID start as "0", which the filtered getters report as "--"
         * until a value is set. Name starts empty and TradeCode starts null.
         */
        private String Name="";
        private String Prices="0";
        private String LastPrices="0";
        private String ForeignID="0";//行情链接标示
        private int IsClick=1;
        private int Isvol=0;
        private String BidPrice1="0";
        private String AskPrice1="0";
        private String HighPrice="0";
        private String LowPrice="0";
        private String TradeCode;
        public MarketContent() {
        }

        /**
         * Sets only the current price, the previous price and ForeignID; every other field keeps
         * its default.
         */
        public MarketContent(String prices, String lastprices,
                             String foreignID) {
            this.Prices = prices;
            this.LastPrices = lastprices;
            this.ForeignID = foreignID;
        }

        /**
         * When Prices or LastPrices holds "--", this call writes "0.00" back into that stored
         * field before PriceUtil sees it. Afterwards getPrices still reports "--" for that value,
         * because "0.00" is in its zero list.
         */
        public int getPriceColor(){
            if(Prices.equals("--")){
                Prices="0.00";
            }
            if(LastPrices.equals("--")){
                LastPrices="0.00";
            }
            return PriceUtil.formatPriceBackgroundRes(Prices,LastPrices);
        }

        /**
         * Passes the raw fields to PriceUtil without the "--" replacement that getPriceColor
         * performs.
         */
        public int getnewPriceColor(){
            return PriceUtil.newformatPriceColor(Prices,LastPrices);
        }

        /**
         * Returns "--" when either filtered price is missing. Otherwise it subtracts with
         * BigDecimal and formats the result with as many decimals as the current price text has,
         * using the default locale's symbols. For Prices "1.2345" and LastPrices "1.2300", the
         * pattern is "#####0.0000" and the result is "0.0045". When Prices has no dot, the
         * difference is cut to an int, so "105" against "99.5" gives "5". Text that BigDecimal
         * cannot parse throws NumberFormatException.
         */
        public  String getChange(){
            String changes="";
            if(getPrices().equals("--")||getLastPrices().equals("--")){
                changes= "--";
            }else{
                BigDecimal price = new BigDecimal(getPrices());
                BigDecimal lastPrice = new BigDecimal(getLastPrices());
                DecimalFormat df = new DecimalFormat();
                String style="";
                if(getPrices().indexOf(".")!=-1){
                    style = "#####0.";
                    for(int i=0;i<getPrices().length()-(getPrices().indexOf(".")+1);i++){
                        style+="0";
                    }
                    df.applyPattern(style);
                    changes= df.format(price.subtract(lastPrice).floatValue());
                }else{
                    changes= price.subtract(lastPrice).intValue()+"";
                }
            }


            return changes;
        }
        /**
         * Once getChange has ruled out missing prices, builds the percentage from the raw fields
         * as (price - last) / last * 100 in float. PriceUtil.formatTypePrice formats the result
         * and "%" is appended; for 105 against 100 the value is 5.0. The signum check returns "--"
         * for zero spellings such as "0.000" that getLastPrices lets through, so the percentage is
         * never computed from a zero base.
         */
        public String getChanges(){
            String changes_bfb="";
            if(getChange().equals("--")){
                changes_bfb= "--";
            }else{
                BigDecimal price = new BigDecimal(Prices);
                BigDecimal lastPrice = new BigDecimal(LastPrices);
                changes_bfb= lastPrice.signum()==0 ? "--" : PriceUtil.formatTypePrice((price.subtract(lastPrice).floatValue()/Float.valueOf(LastPrices).floatValue()*100))+"%";
            }
            return changes_bfb;
        }
        public String getName() {
            return Name;
        }


        public void setName(String Name) {
            this.Name = Name;
        }

        /**
         *
         * @return
         *     The prices
         */
        public String getPrices() {
            if(!Prices.equals("0")&&!Prices.equals("0.0")&&!Prices.equals("0.00")&&
                    !Prices.equals("")){
                return Prices;
            }else{
                return "--";
            }
        }

        /**
         *
         * @param Prices
         *     The prices
         */
        public void setPrices(String Prices) {
            this.Prices =Prices;
        }

        /**
         *
         * @return
         *     The lastprices
         */
        public String getLastPrices() {
            if(!LastPrices.equals("0")&&!LastPrices.equals("0.0")&&!LastPrices.equals("0.00")&&
                    !LastPrices.equals("")){
                return LastPrices;
            }else{
                return "--";
            }
        }

        /**
         *
         * @param LastPrices
         *     The lastprices
         */
        public void setLastPrices(String LastPrices) {
            this.LastPrices = LastPrices;
        }


        /**
         *
         * @return
         *     The ForeignID
         */
        public String getForeignID() {
            if(!ForeignID.equals("0")&&!ForeignID.equals("0.0")&&!ForeignID.equals("0.00")&&
                    !ForeignID.equals("")){
                return ForeignID;
            }else{
                return "--";
            }
        }

        /**
         *
         * @param ForeignID
         *     The ForeignID
         */
        public void setForeignID(String ForeignID) {
            this.ForeignID = ForeignID;
        }


        public int getIsClick() {
            return IsClick;
        }


        public void setIsClick(int IsClick) {
            this.IsClick = IsClick;
        }

        public int getIsvol() {
            return Isvol;
        }

        public void setIsvol(int Isvol) {
            this.Isvol = Isvol;
        }

        public String getBidPrice1() {
            return BidPrice1;
        }


        public void setBidPrice1(String BidPrice1) {
            this.BidPrice1 = BidPrice1;
        }
        public String getAskPrice1() {

            return AskPrice1;
        }

        /**
         * 获取买卖价格的spannable
         */
        public CharSequence getAskPrice1CharSequence() {
            // Shows AskPrice1 unless it parses to zero or is not a number; in those cases it uses
            // the filtered current price, which may be "--". The text from the dot to the end is
            // drawn 1.4 times larger, or the whole text if there is no dot; for "1.2345" the span
            // covers ".2345". The whole text takes the color from getPriceColor, which may rewrite
            // Prices.
            String mAskPrice1=AskPrice1;
            try{
                if(Float.parseFloat(AskPrice1)==0){
                    mAskPrice1=getPrices();
                }
            }catch(NumberFormatException e){
                mAskPrice1=getPrices();
            }
            SpannableString msp=new SpannableString(mAskPrice1);

            int s=0;
            if(mAskPrice1.indexOf(".")!=-1){
                s=mAskPrice1.indexOf(".");
            }
            msp.setSpan(new RelativeSizeSpan(1.4f), s, mAskPrice1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            msp.setSpan(new ForegroundColorSpan(getPriceColor()), 0, mAskPrice1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return msp;
        }

        public void setAskPrice1(String AskPrice1) {
            this.AskPrice1 = AskPrice1;
        }

        public int describeContents() {
            return 0;
        }


        /**
         * Writes thirteen values in a fixed order, ending with isPrices and the nested list. The
         * raw fields are written rather than the "--" forms the getters return, so a round trip
         * keeps "0" as "0".
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(Name);
            dest.writeString(Prices);
            dest.writeString(LastPrices);
            dest.writeString(ForeignID);
            dest.writeInt(IsClick);
            dest.writeInt(Isvol);
            dest.writeString(BidPrice1);
            dest.writeString(AskPrice1);
            dest.writeString(HighPrice);
            dest.writeString(LowPrice);
            dest.writeString(TradeCode);
            dest.writeInt(isPrices);
            dest.writeList(Marketcontents);
        }

        /**
         * Reads back in writeToParcel's order through the plain setters. The nested list is
         * created fresh and filled by readList, which rebuilds each child through this same
         * CREATOR. Nesting of any depth is therefore restored, and Marketcontents is non-null
         * afterwards.
         */
        public static final Parcelable.Creator CREATOR =
                new Parcelable.Creator() {
                    public MarketContent createFromParcel(Parcel source) {
                        MarketContent marketcontent = new MarketContent();
                        marketcontent.setName(source.readString());
                        marketcontent.setPrices(source.readString());
                        marketcontent.setLastPrices(source.readString());
                        marketcontent.setForeignID(source.readString());
                        marketcontent.setIsClick(source.readInt());
                        marketcontent.setIsvol(source.readInt());
                        marketcontent.setBidPrice1(source.readString());
                        marketcontent.setAskPrice1(source.readString());
                        marketcontent.setHighPrice(source.readString());
                        marketcontent.setLowPrice(source.readString());
                        marketcontent.setTradeCode(source.readString());
                        marketcontent.setIsPrices(source.readInt());
                        marketcontent.Marketcontents= new ArrayList<MarketContent>();
                        source.readList(marketcontent.Marketcontents,this.getClass().getClassLoader());

                        return marketcontent;
                    }

                    public MarketContent[] newArray(int size) {
                        return new MarketContent[size];
                    }
                };




    }
}
