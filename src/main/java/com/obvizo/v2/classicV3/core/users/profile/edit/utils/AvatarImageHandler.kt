/*
 * Decodes a content Uri in two passes: a bounds-only pass reads the picture's size, then a sampled
 * pass decodes the bitmap. setImageSize must run first, because the target size lives in this
 * shared object and a width of 0 turns scaling off. Any exception gives null.
 */
package com.obvizo.v2.classicV3.core.users.profile.edit.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

/**
 * Decodes the picture the user picked for the avatar, scaled down to about the avatar's size.
 */
object AvatarImageHandler {

    private var width = 0
    private var height = 0

    fun setImageSize(width: Int, height: Int): AvatarImageHandler {
        this.width = width
        this.height = height
        return this
    }

    fun getPhotoBitmap(uri: Uri, context: Context): Bitmap? = try {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        var sample = 1
        // Doubles the sample while halving again still covers the target: 4000x3000 with a 500x500
        // target stops at 4 and decodes 1000x750.
        while (width > 0 && bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) sample *= 2
        context.contentResolver.openInputStream(uri)?.use {
            BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample })
        }
    } catch (e: Exception) {
        null
    }
}
