package com.quaronix.base.android.model

import java.io.Serializable

/** The WeChat mini program the wind feed links to. */
data class MiniProgramItem(var userName: String = "", var path: String = "", var miniprogramType: Int = 0) : Serializable
