package com.evnerel.cosmetic.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One goods comment. It is Parcelable because the comment detail page receives it through the
 * Intent.
 */
public class Comment implements Parcelable {

    private String avatar;
    private String nickname;
    private String content;
    /**
     * Rating from 0 to 5, shown in a RatingBar.
     */
    private float star;
    /**
     * Picture addresses; may be null.
     */
    private List<String> picList;
    /**
     * Specifications of the bought SKU; may be null.
     */
    private List<String> specificationList;

    public Comment() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    protected Comment(Parcel in) {
        avatar = in.readString();
        nickname = in.readString();
        content = in.readString();
        star = in.readFloat();
        // createStringArrayList gives back null when null was written.
        picList = in.createStringArrayList();
        specificationList = in.createStringArrayList();
    }

    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public float getStar() {
        return star;
    }

    public List<String> getPicList() {
        return picList;
    }

    public List<String> getSpecificationList() {
        return specificationList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(avatar);
        dest.writeString(nickname);
        dest.writeString(content);
        dest.writeFloat(star);
        dest.writeStringList(picList);
        dest.writeStringList(specificationList);
    }
}
