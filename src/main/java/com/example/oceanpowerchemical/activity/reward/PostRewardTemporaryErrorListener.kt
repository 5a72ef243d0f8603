package com.example.oceanpowerchemical.activity.reward

import com.android.volley.Response
import com.android.volley.VolleyError

/**
 * A single stateless instance that can be shared by every request.
 */
object PostRewardTemporaryErrorListener : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError?) {
        // Failures of the temporary upload are ignored.
    }
}
