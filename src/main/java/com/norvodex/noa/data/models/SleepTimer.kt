/*
 * Describes one sleep-timer choice, either a duration in minutes or a SleepTimerMode, together
 * with the texts for a popup, a toast and the play screen. Every instance builds its Handler and
 * pause Runnable in init. startSleepTimer posts the Runnable after milliseconds. When it runs, it
 * sets the LiveData from notifyOnSleepPause to true. Mode instances carry 0 milliseconds.
 */
package com.norvodex.noa.data.models

import android.content.Context
import android.os.Handler

import androidx.lifecycle.MutableLiveData

import com.norvodex.noa.R
import com.norvodex.noa.config.constants.modes.SleepTimerMode
import com.norvodex.noa.ui.shared.utils.NumberUtils

/**
 * Handles Sleep timer logic through SleepTimer object; once started, it signals through notifyOnSleepPause()
 * at the interval specified
 */

class SleepTimer {

    /** Create a specific sleep time interval, set in minutes **/
    constructor(timeMinutes: Int, context: Context)
    {
        mode = SleepTimerMode.TIME
        // Int times the Long constant gives a Long, so 90 minutes becomes 5,400,000 ms without Int
        // overflow.
        milliseconds = timeMinutes * MINUTES_TO_MILLISECONDS

        if (timeMinutes>=60)
        {
            // 60 gives exactly 1.0 and "1 hour", and 90 gives 1.5 and "1.5 hours"; below 60, 45
            // gives "45 minutes" for the popup and "45 min" for the play screen.
            var hoursNumber: Double = timeMinutes / 60.0

            if (hoursNumber==1.0){
                popupText = "1 hour"
                playscreenText = popupText
            } else {

                val hoursRounded = NumberUtils().roundToDecimalPlaces(hoursNumber, 1)
                popupText = "${hoursRounded} hours"
                playscreenText = popupText
            }
        }
        else
        {
            popupText = "${timeMinutes} minutes"
            playscreenText = "${timeMinutes} min"
        }

        toastText = context.resources.getString(R.string.sleep_timer_toast_prefix) + popupText

    }

    /** Set a specific sleep mode **/
    constructor(mode: SleepTimerMode, context: Context){

        var popupTextReturn = ""
        var toastTextReturn = ""
        var playscreenTextReturn = ""

        val toastPrefix =  context.resources.getString(R.string.sleep_timer_toast_prefix)

        // OFF gets its own unprefixed toast, while both end modes prefix their popup text. Any
        // other mode, TIME included, leaves the popup and toast texts empty.
        when (mode){
            SleepTimerMode.OFF ->{
                popupTextReturn = context.resources.getString(R.string.sleep_off)
                toastTextReturn = context.resources.getString(R.string.sleep_off_toast_text)
                playscreenTextReturn = context.resources.getString(R.string.sleep_off_playscreen_text)


            }
            SleepTimerMode.END_OF_ARTICLE ->{
                popupTextReturn = context.resources.getString(R.string.sleep_article_end)
                toastTextReturn = toastPrefix  + popupTextReturn
                playscreenTextReturn = context.resources.getString(R.string.sleep_end_playscreen_text)


            }
            SleepTimerMode.END_OF_SERIES ->{
                popupTextReturn = context.resources.getString(R.string.sleep_series_end)
                toastTextReturn = toastPrefix  + popupTextReturn
                playscreenTextReturn = context.resources.getString(R.string.sleep_end_playscreen_text)

            }
            else -> {
                playscreenTextReturn = context.resources.getString(R.string.sleep_off_playscreen_text)
            }
        }

        this.mode = mode
        // With zero delay, startSleepTimer on a mode instance fires the pause on the next pass of
        // the Handler's looper.
        this.milliseconds = 0
        this.popupText = popupTextReturn
        this.toastText = toastTextReturn
        this.playscreenText = playscreenTextReturn

    }

    val milliseconds: Long
    val popupText: String
    val toastText: String
    val playscreenText: String
    val mode: SleepTimerMode

    private val onSleepPause = MutableLiveData<Boolean>()
    private lateinit var handler: Handler
    private lateinit var runnable: Runnable

    private fun initSleepRunnable() {

        handler = Handler()
        // The value is set with setValue, which LiveData allows only on the main thread, so the
        // Handler has to run on the main looper.
        runnable = Runnable {
            onSleepPause.value = true
            // Removes any further copies of this Runnable still queued by repeated startSleepTimer
            // calls.
            clearSleepTimer()
        }
    }

    fun clearSleepTimer(){
        handler.removeCallbacks(runnable)
    }

    fun startSleepTimer() {
        handler.postDelayed(runnable, milliseconds)
    }

    fun notifyOnSleepPause(): MutableLiveData<Boolean> {
        return onSleepPause
    }

    /**
     * This runs before either constructor body, so handler and runnable are ready before any
     * method call. Handler() binds to the constructing thread's Looper, so construction needs a
     * thread that has one.
     */
    init {
        initSleepRunnable()
    }


    companion object {

        private const val MINUTES_TO_MILLISECONDS  = 60000L
        const val NO_ARTICLE_ID = -1

    }
}
