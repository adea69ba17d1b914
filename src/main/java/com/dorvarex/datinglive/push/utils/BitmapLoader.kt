/*
 * Produces notification-sized bitmaps for push messages: a plain launcher logo, a URL image with
 * rounded corners, or a 52dp avatar with a 16dp badge painted over its bottom-right corner. The
 * public avatar methods only build Glide RequestOptions, choosing whether to circle-crop and what
 * size to load, and pass them to one of two compose helpers. Those helpers load both images, draw
 * the badge onto the avatar bitmap and return that same bitmap. Every Glide load here ends in
 * submit().get(), which blocks the calling thread until the image is ready, so callers must run
 * off the main thread.
 */
package com.dorvarex.datinglive.push.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.push.R

import tv.athena.util.common.SizeUtils

object BitmapLoader {

    /**
     * composeAvatar also falls back to this drawable, so the default logo and the missing-badge
     * case use the same image.
     */
    private val logoResId = R.drawable.ic_launcher

    fun loadDefaultLogo(): Bitmap {
        return BitmapFactory.decodeResource(AppConfig2.getAppContext().resources, logoResId)
    }

    /**
     * cornerSize goes straight to RoundedCorners as pixels; no dp conversion happens here.
     */
    fun loadRoundedBitmap(url: String, cornerSize: Int): Bitmap? {
        return Glide.with(AppConfig2.getAppContext())
            .asBitmap()
            .load(url)
            .apply(RequestOptions().transform(RoundedCorners(cornerSize)))
            .submit()
            .get()
    }

    fun loadAvatar(url: String, badgeUrl: String?): Bitmap? {
        val avatarOptions = RequestOptions()
            .transform(CircleCrop())
            .override(SizeUtils.dp2px(52f), SizeUtils.dp2px(52f))

        val badgeOptions = RequestOptions()
            .transform(CircleCrop())
            .override(SizeUtils.dp2px(16f), SizeUtils.dp2px(16f))

        return composeAvatar(url, badgeUrl, avatarOptions, badgeOptions)
    }

    fun loadAvatarResources(avatar: Int, badge: Int): Bitmap? {
        val avatarOptions = RequestOptions()
            .transform(CircleCrop())
            .override(SizeUtils.dp2px(52f), SizeUtils.dp2px(52f))

        val badgeOptions = RequestOptions()
            .transform(CircleCrop())
            .override(SizeUtils.dp2px(16f), SizeUtils.dp2px(16f))

        return composeAvatarResources(avatar, badge, avatarOptions, badgeOptions)
    }

    /**
     * Uses the same 52dp and 16dp sizes as loadAvatar but has no CircleCrop, so both images keep
     * their rectangular shape.
     */
    fun loadUncroppedAvatar(url: String, badgeUrl: String?): Bitmap? {
        val avatarOptions = RequestOptions()
            .override(SizeUtils.dp2px(52f), SizeUtils.dp2px(52f))

        val badgeOptions = RequestOptions()
            .override(SizeUtils.dp2px(16f), SizeUtils.dp2px(16f))

        return composeAvatar(url, badgeUrl, avatarOptions, badgeOptions)
    }

    private fun composeAvatar(
        url: String,
        badgeUrl: String?,
        avatarOptions: RequestOptions,
        badgeOptions: RequestOptions
    ): Bitmap? {
        val avatar = Glide.with(AppConfig2.getAppContext())
            .asBitmap()
            .load(url)
            .apply(avatarOptions)
            .submit()
            .get()
        val badgeImg = if (badgeUrl != null) {
            Glide.with(AppConfig2.getAppContext())
                .asBitmap()
                .load(badgeUrl)
                .apply(badgeOptions)
                .submit()
                .get()
        } else {
            // Without a badge the app logo is drawn instead
            badgeOptions.transform(RoundedCorners(SizeUtils.dp2px(4f)))
            Glide.with(AppConfig2.getAppContext())
                .asBitmap()
                .load(logoResId)
                .apply(badgeOptions)
                .submit()
                .get()
        }

        // The loaded avatar bitmap is drawn on directly and returned. The badge sits at (36dp,
        // 36dp), and with a 52dp avatar and a 16dp badge, 36 + 16 = 52, so the badge's right and
        // bottom edges line up with the avatar's.
        val canvas = Canvas(avatar)
        canvas.drawBitmap(badgeImg, SizeUtils.dp2px(36f).toFloat(), SizeUtils.dp2px(36f).toFloat(), Paint())

        return avatar
    }

    private fun composeAvatarResources(
        avatar: Int,
        badge: Int,
        avatarOptions: RequestOptions,
        badgeOptions: RequestOptions
    ): Bitmap? {
        val avatarImg = Glide.with(AppConfig2.getAppContext())
            .asBitmap()
            .load(avatar)
            .apply(avatarOptions)
            .submit()
            .get()
        // Unlike composeAvatar, this always loads the given badge resource and has no logo
        // fallback.
        val badgeImg = Glide.with(AppConfig2.getAppContext())
            .asBitmap()
            .load(badge)
            .apply(badgeOptions)
            .submit()
            .get()

        val canvas = Canvas(avatarImg)
        canvas.drawBitmap(badgeImg, SizeUtils.dp2px(36f).toFloat(), SizeUtils.dp2px(36f).toFloat(), Paint())

        return avatarImg
    }

}
