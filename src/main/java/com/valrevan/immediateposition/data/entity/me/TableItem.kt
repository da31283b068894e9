package com.valrevan.immediateposition.data.entity.me

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One item of the version table's list: type 0 the header (the column titles), type 1 a function
 * row, type 2 a function-group row.
 */
class TableItem(val type: Int, header: List<VersionInfo>? = null, row: TableRow? = null) : MultiItemEntity {
    val headerTitles: List<VersionInfo>? = header
    val rowData: TableRow? = row

    override val itemType: Int
        get() = type
}
