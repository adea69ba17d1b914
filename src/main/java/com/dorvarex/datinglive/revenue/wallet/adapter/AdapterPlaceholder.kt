/*
 * Declares an empty class that holds no state and no behavior.
 */
package com.dorvarex.datinglive.revenue.wallet.adapter

class AdapterPlaceholder
