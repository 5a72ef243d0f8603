/*
 * Shows a screen whose click handler sets the text of one of two text views, picked by the id of
 * the clicked view.
 */
package com.example.oceanpowerchemical.activity.kotlin

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.example.oceanpowerchemical.R
import com.example.oceanpowerchemical.base.SlidingActivity

class KotlinTestActivity:SlidingActivity(),View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kotlin_test_layout)
    }
    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch, so the click does nothing.
        when(v?.id){
            R.id.tv_kotlin_h->{
                val tv=findViewById<TextView>(R.id.tv_kotlin)
                tv.text="啦啦啦啦"
            }
            R.id.tv_kotlin2_h->{
                val tv=findViewById<TextView>(R.id.tv_kotlin2)
                tv.text="啦啦啦啦2"
            }

        }
    }

}
