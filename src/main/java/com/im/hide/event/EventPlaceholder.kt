/*
 * Empty class with no members, state or behavior of its own.
 */
package com.im.hide.event

class EventPlaceholder
