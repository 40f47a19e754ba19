// Stand-in for the host's bus event asking to add (non-zero value) or remove (0) an anchor/audience function entry.
package com.duowan.mobile.basemedia.utils

class AnchorAudienceFunctionChangeEventArgs(val businessInfo: AnchorAudienceFunctionConst.BusinessInfo, val value: Int)
