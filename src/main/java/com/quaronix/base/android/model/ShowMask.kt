package com.quaronix.base.android.model

import java.io.Serializable

/** Whether the wind feed is masked for this user, and the text shown on the mask. */
data class ShowMask(var show: Boolean = false, var text: String = "") : Serializable
