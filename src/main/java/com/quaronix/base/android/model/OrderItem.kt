package com.quaronix.base.android.model

import java.io.Serializable

/** An order (sort) choice of the wind feed. */
data class OrderItem(var title: String = "", var value: String = "") : Serializable
