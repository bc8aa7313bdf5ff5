/*
 * Describes the payment-info reply that subclasses request after taking their arguments from a
 * Bundle in handleArguments. StructBean groups the item being paid for, a rate and lines pair for
 * each payment means, the user's tickets and balance options, a refund flag and an experience
 * message. TicketBean and BalanceBean implement Parcelable, so they can travel inside Android
 * Bundles or Intents; the other nested beans are plain holders filled from the reply.
 */
package master.network.impl;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import master.network.base.BaseRequest;
import master.network.bean.BaseBean;

public abstract class BasePayInfo extends BaseRequest<BasePayInfo.StructBean> {

    /**
     * Subclasses read their request values out of params here.
     */
    public abstract void handleArguments(Bundle params);

    public static class StructBean extends BaseBean{
        public InfoBean info;
        public String vip;
        public JingBiBean jingbi;
        public ScoreBean score;
        public ArrayList<TicketBean> ticket;
        public CashBean cash;
        public boolean is_allow_refund;
        public ArrayList<BalanceBean> list_balance;
        public ExperienceBean experience;
        public static class InfoBean {
            public long ID;
            public String title;
            public String pnum;
            public String price;
            public String per_price;
            public String date_period;
            public String name;
            /**
             * Course entries of the item; every price here is a string, so any arithmetic on them
             * needs parsing first.
             */
            public ArrayList<LivingCourseBean> list;
        }



        public static class LivingCourseBean {
            public String csid;
            public String schedule_name;
            public String realprice;
            public String price;
            public String reprice;
        }
        public static class JingBiBean {
            public String rate;
            public String lines;
        }
        public static class ScoreBean {
            public String rate;
            public String lines;
        }
        /**
         * Parcel order is the contract: the constructor reads fields in exactly the order
         * writeToParcel writes them, the long id first and then the five strings, so a new field
         * must go at the same position in both or every later field is read into the wrong slot.
         */
        public static class TicketBean implements Parcelable{

            public long user_ticket_id;
            public String money;
            public String color;
            public String title_new;
            public String period_new;
            public String desc_new;

            protected TicketBean(Parcel in) {
                user_ticket_id = in.readLong();
                money = in.readString();
                color = in.readString();
                title_new = in.readString();
                period_new = in.readString();
                desc_new = in.readString();
            }

            /**
             * Android's Parcelable mechanism looks up this static CREATOR to rebuild single
             * TicketBean objects and arrays from a Parcel.
             */
            public static final Creator<TicketBean> CREATOR = new Creator<TicketBean>() {
                @Override
                public TicketBean createFromParcel(Parcel in) {
                    return new TicketBean(in);
                }

                @Override
                public TicketBean[] newArray(int size) {
                    return new TicketBean[size];
                }
            };

            @Override
            public int describeContents() {
                // Returns 0 because the bean holds no file descriptors.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeLong(user_ticket_id);
                dest.writeString(money);
                dest.writeString(color);
                dest.writeString(title_new);
                dest.writeString(period_new);
                dest.writeString(desc_new);
            }
        }
        public static class CashBean {
            public String rate;
            public String lines;
        }
        /**
         * Same parcel rule as TicketBean: money is written and read first, then need_pay, and both
         * sides must keep that order.
         */
        public static class BalanceBean implements Parcelable{
            public String money;
            public String need_pay;

            protected BalanceBean(Parcel in) {
                money = in.readString();
                need_pay = in.readString();
            }

            public static final Creator<BalanceBean> CREATOR = new Creator<BalanceBean>() {
                @Override
                public BalanceBean createFromParcel(Parcel in) {
                    return new BalanceBean(in);
                }

                @Override
                public BalanceBean[] newArray(int size) {
                    return new BalanceBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(money);
                dest.writeString(need_pay);
            }
        }
        /**
         * Plain holder for a message and a link string, filled from the reply.
         */
        public static class ExperienceBean {
            public String msg;
            public String url;
        }
    }

}
