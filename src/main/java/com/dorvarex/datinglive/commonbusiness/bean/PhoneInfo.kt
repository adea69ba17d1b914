/*
 * Stores a country code and phone number as an ObjectBox entity whose id is the caller-supplied
 * uid. Instances compare equal only when all three fields match.
 */
package com.dorvarex.datinglive.commonbusiness.bean

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
class PhoneInfo(
    @Id(assignable = true) var uid: Long,
    val countryCode: Int,
    val phoneNumber: String
)
{
    override fun equals(other: Any?): Boolean = (
            other is PhoneInfo && uid == other.uid && countryCode == other.countryCode &&
                    phoneNumber == other.phoneNumber)

    /**
     * Combines the same three fields as equals, multiplying by 31 at each step, so equal objects
     * always get equal hashes.
     */
    override fun hashCode(): Int {
        var result = uid.hashCode()
        result = 31 * result + countryCode
        result = 31 * result + phoneNumber.hashCode()
        return result
    }

    override fun toString(): String {
        return "PhoneInfo(uid=$uid, countryCode=$countryCode, phoneNumber=$phoneNumber)"
    }
}
