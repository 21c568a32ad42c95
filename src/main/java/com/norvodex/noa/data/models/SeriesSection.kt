/*
 * Groups a series' title, description, code and GenericItem list, and stores an empty string in
 * place of a null title, description or code.
 */
package com.norvodex.noa.data.models

import com.norvodex.noa.data.db.GenericItem

import io.realm.RealmList

class SeriesSection (title: String?, desc: String?, seriesItems: RealmList<GenericItem>, code: String?) {
    var title: String = title ?: ""
    var desc: String = desc ?: ""
    var seriesItems : RealmList<GenericItem> = seriesItems
    var code : String = code ?: ""
}
