// Stand-in for the host's anchor/audience function constants: only the nested BusinessInfo (key, name) is used.
package com.duowan.mobile.basemedia.utils

class AnchorAudienceFunctionConst {
    class BusinessInfo(val key: String, val name: String)
}
