/*
 * Namespace object holding five empty holder classes, each with only an empty companion object.
 */
package com.dorvarex.datinglive.login

object Singletons {
    class BHolder {
        companion object
    }

    class CHolder {
        companion object
    }

    class DHolder {
        companion object
    }

    class EHolder {
        companion object
    }

    class AHolder {
        companion object
    }
}
