/*
 * Carries a push message across an Android Parcel: three optional numbers and four optional
 * strings. writeToParcel writes appType, noticeType, the four strings and then needAlter, and
 * createFromParcel reads them back in exactly that sequence. Each Int goes out as a presence flag
 * plus its value, so reader and writer must agree on every flag, or every later field is read from
 * the wrong position.
 */
package com.lanrolio.gddriver.entity

import android.os.Parcel
import android.os.Parcelable

data class PushEntity(
    val appType: Int?,
    val noticeType: Int?,
    val title: String?,
    val type: String?,
    val content: String?,
    val url: String?,
    val needAlter: Int?
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // Nullable numbers are written as a presence flag followed by the value
            if (appType == null) {
                dest.writeInt(0)
            } else {
                // Flag 1 means the next Int is the value; for example, appType 3 is written as 1
                // then 3, while a null appType is the single Int 0.
                dest.writeInt(1)
                dest.writeInt(appType)
            }
            if (noticeType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(noticeType)
            }
            dest.writeString(title)
            dest.writeString(type)
            dest.writeString(content)
            dest.writeString(url)
            if (needAlter == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(needAlter)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<PushEntity> {
        override fun createFromParcel(parcel: Parcel): PushEntity {
            // Arguments are evaluated left to right, so each flag readInt is followed at once by
            // the value read inside its own branch.
            return PushEntity(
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
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                }
            )
        }

        override fun newArray(size: Int): Array<PushEntity?> {
            return arrayOfNulls(size)
        }
    }
}
