/*
 * Declares an empty class with no members or behavior.
 */
package com.duowan.momentmodule.user.placeholder

class Placeholder
