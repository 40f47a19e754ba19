// Stand-in for the athena SDK's View.click extension: sets a click listener that runs the block.
package tv.athena.util.infix

import android.view.View

infix fun View.click(block: (View) -> Unit) {
    setOnClickListener { block(it) }
}
