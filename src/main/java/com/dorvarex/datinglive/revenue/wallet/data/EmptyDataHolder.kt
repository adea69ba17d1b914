/*
 * Declares an empty marker class with no fields or behaviour.
 */
package com.dorvarex.datinglive.revenue.wallet.data

class EmptyDataHolder
