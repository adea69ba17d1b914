package com.im.api.accuse.model

/**
 * Overload target for reporting a message a user sent; it declares no fields.
 */
class AccusedMessage
