/*
 * Holds one screen's data: mini-program parameters, community name, mask settings, filter and
 * order options with their defaults, an integer lastId and the item list.
 */
package com.quaronix.base.android.model

import com.quaronix.commonlib.base.EthBaseModel
import java.io.Serializable

/**
 * Java serialization of this object only succeeds if every nested type and list element is also
 * Serializable.
 */
data class WindBean(
    var miniProgramParams: MiniProgramItem,
    var communityName: String,
    var showMask: ShowMask,
    var filterList: MutableList<FilterItem>,
    var orderList: MutableList<OrderItem>,
    var defaultOrder: String,
    var defaultTab: String,
    var lastId: Int,
    var items: MutableList<WindItem>,
) : EthBaseModel(), Serializable{
}
