package com.quaronix.base.android.utils

class CheckFastDoubleClickUtils {
    companion object {
        private val records = HashMap<String, Long>()

        fun isFastDoubleClick(): Boolean {

            // Caps memory. Once over 1000 call sites are stored, all history is dropped, so every
            // site's next click counts as a first click.
            if(records.size>1000){
                records.clear()
            }

            // Clicks are keyed by the calling file and line number
            val ste: StackTraceElement = Throwable().stackTrace[1]
            val key: String = ste.fileName + ste.lineNumber

            val lastClick: Long = records[key] ?: 0L
            val thisClick = System.currentTimeMillis()
            // Stored even when the click is judged fast, so taps every 900 ms keep returning true.
            records[key] = thisClick

            val delte = thisClick - lastClick

            // A first click gives a huge gap and returns false. A same-millisecond repeat gives a
            // gap of 0 and returns true. Clicks at 5000 and 5400 ms give 400, which returns
            // true.
            if (delte in 0..1000){
                return true
            }
            return false
        }
    }
}
