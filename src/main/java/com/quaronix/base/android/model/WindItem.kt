package com.quaronix.base.android.model

import java.io.Serializable

/**
 * One post of the wind (community) feed: text, pictures, a vote or a reward, likes and replies.
 */
data class WindItem(
    var uid: String = "",
    var type: String = "",
    var content: String = "",
    var detailUrl: String = "",
    var hot: Boolean = false,
    var essential: Boolean = false,
    var like: Int = 0,
    var liked: Int = 0,
    var reply: Int = 0,
    var rewardPrice: Int = 0,
    var voteNum: Int = 0,
    var voteStatus: Int = 0,
    var voted: Int = 0,
    var voteItems: MutableList<VoteItem> = ArrayList(),
    var attachArr: MutableList<AttachItem> = ArrayList(),
    var suffixInfo: SuffixInfo? = null,
) : Serializable {

    /** A vote choice: its title, its count and its share ("40%"). */
    data class VoteItem(var title: String = "", var num: Int = 0, var percent: String = "") : Serializable

    /** A picture in three sizes. */
    data class AttachItem(var origin: String = "", var middle: String = "", var small: String = "") : Serializable

    /** Who wrote the post: a real name (with company and position) or a fixed nickname. */
    data class SuffixInfo(
        var identityType: String = "",
        var realName: String = "",
        var company: String = "",
        var position: String = "",
        var fixedName: String = "",
        var identity: String = "",
    ) : Serializable
}
