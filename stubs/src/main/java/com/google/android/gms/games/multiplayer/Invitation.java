// Stand-in for Google Play services: an invitation to a room. Not Google's code.
package com.google.android.gms.games.multiplayer;

import android.os.Parcel;
import android.os.Parcelable;

public final class Invitation implements Parcelable {
    public static final Creator<Invitation> CREATOR = new Creator<Invitation>() {
        @Override
        public Invitation createFromParcel(Parcel in) {
            return new Invitation(in.readString());
        }

        @Override
        public Invitation[] newArray(int size) {
            return new Invitation[size];
        }
    };

    private final String id;

    public Invitation(String id) {
        this.id = id;
    }

    /** The invitation id. */
    public String e() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Only the id is parcelled in this stub; an invitation from Play services also carries its
        // inviter and game.
        out.writeString(id);
    }
}
