/*
 * Volley error listener that only logs the error text under the getOssToken tag and shows nothing
 * to the user.
 */
package com.example.oceanpowerchemical.activity.reward

import com.android.volley.Response
import com.android.volley.VolleyError
import com.example.oceanpowerchemical.application.CINAPP

object GetTranstypeErrorListener : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
        CINAPP.getInstance().logE("getOssToken", error.toString())
    }
}
