package com.quaronix.base.android.model

import java.io.Serializable

/** A filter of the wind feed: its title, the value sent, and whether it is chosen. */
data class FilterItem(var title: String = "", var value: String = "", var selected: Boolean = false) : Serializable
