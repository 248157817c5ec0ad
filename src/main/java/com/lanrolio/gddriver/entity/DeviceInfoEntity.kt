/*
 * Carries five optional device identifier strings across an Android Parcel. writeToParcel writes
 * the fields in constructor order and createFromParcel reads them back in that order, so both
 * sides must change together; a null field reads back as null.
 */
package com.lanrolio.gddriver.entity

import android.os.Parcel
import android.os.Parcelable

data class DeviceInfoEntity(
    var imei: String?,
    var oaId: String?,
    var widevineId: String?,
    var androidId: String?,
    var generatedId: String?
) : Parcelable {
    override fun describeContents(): Int {
        // Zero declares that the parcel holds no file descriptors.
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(imei)
        dest.writeString(oaId)
        dest.writeString(widevineId)
        dest.writeString(androidId)
        dest.writeString(generatedId)
    }

    companion object CREATOR : Parcelable.Creator<DeviceInfoEntity> {
        override fun createFromParcel(parcel: Parcel): DeviceInfoEntity {
            return DeviceInfoEntity(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<DeviceInfoEntity?> {
            return arrayOfNulls(size)
        }
    }
}
