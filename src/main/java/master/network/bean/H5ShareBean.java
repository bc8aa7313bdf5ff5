/*
 * Carries the share content that a web page asked for between Android components as a Parcelable.
 * The Parcel constructor and writeToParcel() must agree on the field order, because a Parcel is
 * read back by position.
 */
package master.network.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 网页要求分享时带来的内容（jump_parameter 里的 JSON）；returnCode "0000" 为有效。
 */
public class H5ShareBean implements Parcelable {
    public String returnCode;
    public DatasBean datas;

    public static class DatasBean {
        public String title;
        public String content;
        public String picture;
        public String url;
        public String callBackLink;
    }

    /**
     * Reads returnCode, a presence byte and, when that byte is nonzero, five strings in the order
     * title, content, picture, url, callBackLink. Reordering one side alone would swap the fields.
     */
    protected H5ShareBean(Parcel in) {
        returnCode = in.readString();
        if (in.readByte() != 0) {
            datas = new DatasBean();
            datas.title = in.readString();
            datas.content = in.readString();
            datas.picture = in.readString();
            datas.url = in.readString();
            datas.callBackLink = in.readString();
        }
    }

    public static final Creator<H5ShareBean> CREATOR = new Creator<H5ShareBean>() {
        @Override
        public H5ShareBean createFromParcel(Parcel in) {
            return new H5ShareBean(in);
        }

        @Override
        public H5ShareBean[] newArray(int size) {
            return new H5ShareBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(returnCode);
        // The byte lets a null datas come back as null rather than as an empty DatasBean. Each
        // string may itself be null, because Parcel.writeString accepts null.
        dest.writeByte((byte) (datas != null ? 1 : 0));
        if (datas != null) {
            dest.writeString(datas.title);
            dest.writeString(datas.content);
            dest.writeString(datas.picture);
            dest.writeString(datas.url);
            dest.writeString(datas.callBackLink);
        }
    }
}
