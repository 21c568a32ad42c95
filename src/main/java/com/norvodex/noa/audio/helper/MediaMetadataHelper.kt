/*
 * Builds the MediaMetadataCompat builder for the item being played. Fields common to every item
 * are filled first: titles, subtitle, icon URI, id, URI, track number and track count. Adverts
 * then get a bundled logo bitmap as the display icon. Articles instead get album art URI, author
 * and date. The builder is returned before build() so callers can still add fields.
 */
package com.norvodex.noa.audio.helper

import android.content.Context
import android.graphics.BitmapFactory
import android.support.v4.media.MediaMetadataCompat
import com.norvodex.noa.R
import com.norvodex.noa.audio.AudioItem

class MediaMetadataHelper(private val context: Context) {

    fun getMetadataBuilder(audioItem: AudioItem, queueSize: Int): MediaMetadataCompat.Builder {
        val metadataBuilder = getDefaultMetadataBuilder(audioItem, queueSize)
        if (audioItem.isAdvert()) {
            addExtraAdvertMetadata(metadataBuilder)
        } else {
            addExtraArticleMetadata(metadataBuilder, audioItem)
        }
        return metadataBuilder
    }

    private fun getDefaultMetadataBuilder(audioItem: AudioItem, queueSize: Int): MediaMetadataCompat.Builder {
        // Adverts report zero tracks, and articles report the queue size. With a queue of 5, an
        // article gets NUM_TRACKS 5 and TRACK_NUMBER 0, while an advert gets 0 and 0.
        val currentQueueSize: Long = if (audioItem.isAdvert()) 0 else queueSize.toLong()
        val currentQueuePos: Long = 0
        val title = audioItem.getTitle()
        val subTitle = audioItem.getSubTitle()

        val metadataBuilder = MediaMetadataCompat.Builder()
        // The title fills both the title and the display title, and the subtitle fills both the
        // artist and the display subtitle, so clients that read either key show the same text.
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, subTitle)
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title)
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, subTitle)
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, audioItem.getMetadataImageURL())
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, audioItem.getMetadataID())
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, audioItem.getMetadataURL())
        metadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, currentQueuePos)
        metadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, currentQueueSize)
        return metadataBuilder;
    }

    private fun addExtraAdvertMetadata(metadataBuilder: MediaMetadataCompat.Builder) {
        // The logo bitmap is decoded from resources on every call for an advert.
        metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, BitmapFactory.decodeResource(
            context.resources, R.drawable.noa_logo_clear_tiny))
    }

    private fun addExtraArticleMetadata(metadataBuilder: MediaMetadataCompat.Builder, audioItem: AudioItem) {
        // For articles, the same image URL serves as both the display icon URI and the album art
        // URI.
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, audioItem.getMetadataImageURL())
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_AUTHOR, audioItem.getMetadataAuthor())
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DATE, audioItem.getMetadataDate())
    }
}
