/*
 * Groups empty nested declarations. The objects carry no state or methods, and each class declares
 * only an unnamed, empty companion object.
 */
package com.dorvarex.datinglive.commonbusiness.service

object SingletonHolders {

    /**
     * The class and its companion both have empty bodies.
     */
    class SingletonHolderA {
        companion object
    }


    object SingletonHolderB2

    object SingletonHolderC

    class SingletonHolderD {
        companion object
    }

    object SingletonHolderE

    object SingletonHolderF

    object SingletonHolderG

    object SingletonHolderH

    object SingletonHolderI

    object SingletonHolderJ

    class SingletonHolderK {
        companion object
    }

    object SingletonHolderL

    object SingletonHolderM

    object SingletonHolderN

    object SingletonHolderO


}
