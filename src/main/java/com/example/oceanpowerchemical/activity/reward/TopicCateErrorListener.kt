/*
 * Volley error listener that only logs the error text under the tag aaa, with no retry or user
 * message.
 */
package com.example.oceanpowerchemical.activity.reward

import com.android.volley.Response
import com.android.volley.VolleyError
import com.example.oceanpowerchemical.application.CINAPP

object TopicCateErrorListener : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
        CINAPP.getInstance().logE("aaa",error.toString())
    }
}
