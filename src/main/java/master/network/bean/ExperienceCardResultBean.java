/*
 * Carries a selected experience card between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel() must keep the same field order, because a Parcel is read back by
 * position, not by name.
 */
package master.network.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 网页里选中的体验卡（jump_parameter 里的 JSON）；returnCode "0000" 为有效，money 从应付里扣。
 */
public class ExperienceCardResultBean implements Parcelable {
    public String returnCode;
    public DatasBean datas;

    public static class DatasBean {
        public long exid;
        public double money;
    }

    /**
     * Reads in the order that writeToParcel() writes: returnCode, a presence byte, and then exid
     * and money only when that byte is nonzero. A zero byte leaves datas null.
     */
    protected ExperienceCardResultBean(Parcel in) {
        returnCode = in.readString();
        if (in.readByte() != 0) {
            datas = new DatasBean();
            datas.exid = in.readLong();
            datas.money = in.readDouble();
        }
    }

    public static final Creator<ExperienceCardResultBean> CREATOR = new Creator<ExperienceCardResultBean>() {
        @Override
        public ExperienceCardResultBean createFromParcel(Parcel in) {
            return new ExperienceCardResultBean(in);
        }

        @Override
        public ExperienceCardResultBean[] newArray(int size) {
            return new ExperienceCardResultBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(returnCode);
        // One byte flags whether datas follows, so a null datas survives the round trip; in that
        // case only returnCode and 0 are written.
        dest.writeByte((byte) (datas != null ? 1 : 0));
        if (datas != null) {
            dest.writeLong(datas.exid);
            dest.writeDouble(datas.money);
        }
    }
}
