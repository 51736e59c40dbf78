// Stand-in for the IronSource SDK's error (an ad service is not rebuilt).
package com.ironsource.mediationsdk.logger

class IronSourceError(val errorCode: Int, val errorMessage: String)
