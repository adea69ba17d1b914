/*
 * Empty report model that selects the user accuse overload.
 */
package com.im.api.accuse.model

class AccusedUser
