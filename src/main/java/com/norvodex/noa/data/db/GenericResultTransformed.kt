/*
 * Wraps either a single GenericItem or a list of them, along with a type and a header title, as
 * one entry of a transformed result. Equality and hashing depend only on the wrapped item or list,
 * and the single item takes precedence.
 */
package com.norvodex.noa.data.db

open class GenericResultTransformed() {

    constructor(newGenericItem: GenericItem, type: Int, headerTitle: String, code : String = "") : this() {
        this.genericItem = newGenericItem
        this.type = type
        this.headerTitle = headerTitle
        this.code = code
    }

    constructor(newGenericItemSublist: List<GenericItem>, type: Int, headerTitle: String) : this() {
        this.genericItemSubList = newGenericItemSublist
        this.type = type
        this.headerTitle = headerTitle
    }

    var code : String = ""
    var genericItem: GenericItem? = null
    var type: Int? = null
    var headerTitle: String? = null
    var genericItemSubList: List<GenericItem>? = null

    /**
     * Reports the single item's type, else the first sublist element's type; a sublist starting
     * with a header item gives TYPE_HEADER, and an empty or absent sublist gives null.
     */
    val typeOfTopItem: Int?
        get() = when {
            genericItem != null        -> genericItem?.type
            genericItemSubList?.isNotEmpty() ?: false -> genericItemSubList?.get(0)?.type
            else -> null
        }

    /**
     * type, headerTitle and code are ignored, so two results wrapping equal items under different
     * titles are equal; with neither item nor list set the answer is false.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            genericItem != null        -> genericItem == (other as? GenericResultTransformed)?.genericItem
            genericItemSubList != null -> genericItemSubList == (other as? GenericResultTransformed)?.genericItemSubList
            else -> false
        }
    }

    override fun hashCode(): Int {
        return when {
            genericItem != null        -> genericItem.hashCode()
            genericItemSubList != null -> genericItemSubList.hashCode()
            else -> 1
        }
    }
}
