/*
 * Pairs a report title with a selection flag that equals, hashCode and copy ignore.
 */
package com.jaltanex.sherlynchopra.models

data class ReportContentModel(val title: String) {
    var isSelected = false
}
