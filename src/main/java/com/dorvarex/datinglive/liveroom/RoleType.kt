/*
 * Serializable enum of four role values: Owner, Audience, Guest and Manager.
 */
package com.dorvarex.datinglive.liveroom

import java.io.Serializable

enum class RoleType : Serializable{
    Owner,
    Audience,
    Guest,
    Manager
}
