// Stand-in for the athena live SDK's live config: only its gear (1 = small, 2 = big) is read.
package tv.athena.live.streamanagerchor.bean

open class LiveConfig(var gear: Int = 0) {
    override fun toString() = "LiveConfig(gear=$gear)"
}
