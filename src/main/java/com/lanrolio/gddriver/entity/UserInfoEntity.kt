/*
 * Carries a user's name, mobile, guid, status, token and token expiry across an Android Parcel.
 * The two strings go first, then guid and status each as a presence flag and an Int, then the
 * token, then the expiry as a flag and a Long; createFromParcel must read in this same order. A
 * null string is written directly, while a null number becomes a single 0 flag with no value after
 * it.
 */
package com.lanrolio.gddriver.entity

import android.os.Parcel
import android.os.Parcelable

data class UserInfoEntity(
    val name: String?,
    val mobile: String?,
    val guid: Int?,
    val status: Int?,
    val token: String?,
    val tokenExpire: Long?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            dest.writeString(name)
            dest.writeString(mobile)
            // Nullable numbers are written as a presence flag followed by the value
            if (guid == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(guid)
            }
            if (status == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(status)
            }
            dest.writeString(token)
            if (tokenExpire == null) {
                dest.writeInt(0)
            } else {
                // The flag is an Int even though the value after it is a Long, so a present expiry
                // takes a 4-byte flag plus 8 bytes of value.
                dest.writeInt(1)
                dest.writeLong(tokenExpire)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<UserInfoEntity> {
        override fun createFromParcel(parcel: Parcel): UserInfoEntity {
            return UserInfoEntity(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                },
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    // readLong pairs with the writeLong used for a present expiry.
                    parcel.readLong()
                }
            )
        }

        override fun newArray(size: Int): Array<UserInfoEntity?> {
            return arrayOfNulls(size)
        }
    }
}
