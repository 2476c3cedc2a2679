/*
 * A Runnable that asks the table-of-contents driver to populate its data, passing true.
 */
package com.syrino.android.ui.fragments

import com.syrino.android.features.course.components.TableOfContentsDriver

class TableOfContentsRunnable(
    val driver: TableOfContentsDriver
) : Runnable {

    override fun run() {
        driver.populateData(true)
    }
}
